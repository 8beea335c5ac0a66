/*
 * Drives the mall, lottery and shipping-address screens under Robolectric against the HTTP server
 * that LunchActivity1Test runs, and checks views, toasts, dialogs and the user's gold after each
 * server reply. Each test logs a user in with a set amount of gold. It then starts a screen
 * directly, or inside a bare FragmentActivity for fragments that no screen hosts, and walks on to
 * the next screen through the intent the previous one started. The after helper reads the request
 * count for a host and path before an action, then blocks until that count has grown by one, so
 * checks never run ahead of a reply. up resets the open activities, both preference stores, the
 * current user and the toast memory before every test, so no login, saved address or toast text
 * carries over.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.detail.GoodsListFragment;
import com.evritro.app.detail.MallFragment;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Mall and lottery (jobs C5, C8): screens nothing in this version starts, started as their hosts start them. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Path only, with no host: callers add the host each screen asks, as in "bbs.shop.example" +
     * SHOW, because the request log records host and path together; failOnce takes the bare path.
     */
    static final String SHOW = "/api/2.0.3/app_goods_show.php";

    @Before
    public void up() throws Exception {
        LunchActivity1Test.up();
        // Closes any activity an earlier test left on AppManager's stack, so the screens built
        // here start from an empty stack.
        AppManager.getAppManager().finishAllActivity();
        // Both stores are cleared: UserInfoStore's holds the saved login, and "useInfo" holds the
        // ex_good_* address keys that theRewardPageShowsAGood writes by hand.
        UserInfoStore.getSharePf().edit().clear().commit();
        AppApplication.getInstance().getSharedPreferences("useInfo", 0).edit().clear().commit();
        AppApplication.getInstance().setUserInfo(null);
        // ToastUtil keeps its last text in the private static mLastStr; it is reset through
        // reflection so a toast from an earlier test cannot carry into this one.
        Field last = ToastUtil.class.getDeclaredField("mLastStr");
        last.setAccessible(true);
        last.set(null, "");
    }

    @After
    public void down() {
        LunchActivity1Test.down();
    }

    /** Logs in as LoginCallback does, with the gold the server has. */
    static void login(String uid, String gold) {
        // Sign dates get an empty list rather than null; the user is set on the application,
        // flagged as logged in and then saved through UserInfoStore, with cancel_login set to
        // false first.
        UserInfos u = new UserInfos();
        u.setId(uid);
        u.setGold(gold);
        u.setSignDate(new ArrayList<String>());
        UserInfoStore.saveSharePf("cancel_login", false);
        AppApplication.getInstance().setUserInfo(u);
        AppApplication.getInstance().setLogin(true);
        UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), u, "", false);
    }

    static int count(String hostPath) {
        // Counts entries of the server's request log that equal hostPath exactly, so the host must
        // match the one the screen uses; zero if the path was never asked.
        return Collections.frequency(LunchActivity1Test.server.requests(), hostPath);
    }

    /** Runs action, then waits for its request to hostPath to be answered. */
    static void after(String hostPath, Runnable action) throws InterruptedException {
        // The count is read before the action, so the wait target is relative: with two earlier
        // requests to the path logged, await waits for a third, which keeps repeated calls to one
        // endpoint in a test apart.
        int n = count(hostPath);
        action.run();
        UserCentreTest.await(hostPath, n + 1);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Shows a fragment that no screen hosts in a bare activity, and waits for its goods list. */
    static ListView hostList(Fragment f, String hostPath) throws InterruptedException {
        // setup() runs the bare activity through create, start and resume, so android.R.id.content
        // exists before the fragment is added.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously inside after, so the goods-list request the
        // fragment sends once its view exists is the one awaited.
        after(hostPath, () -> host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow());
        return f.getView().findViewById(R.id.fmListView);
    }

    /** Taps a row of a goods list and builds the screen it starts. */
    static <T extends Activity> T tapRow(ListView list, int position, Class<T> type) {
        // The row view comes fresh from the adapter and is passed with the position used as both
        // position and id; the click listener then starts the next screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = shadowOf(AppApplication.getInstance()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built with the started intent itself, so extras such as the goods id
        // reach it as they would on a device.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Unlike tapRow, reads the intent the given activity started, for screens opened by a
        // button rather than by a list row.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String row(ListAdapter adapter, int position, int id) {
        // Inflates a new row with no convertView and no parent, which is enough to read one text
        // field of that row.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    /**
     * ExGoodsActivity, CashExGoodsActivity and AddressActivity all use these three EditText ids,
     * so one helper fills any of them.
     */
    static void fill(Activity a, String name, String phone, String address) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_address)).setText(address);
    }

    /** Clicks a view of the dialog on top. */
    static void dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails if the newest dialog was already dismissed, which keeps a click from landing on a
        // stale dialog.
        assertTrue(d.isShowing());
        d.getWindow().getDecorView().findViewById(id).performClick();
    }

    // ---- gold mall (MallActivity → MallFragment2 → MallDetailActivity → ExGoodsActivity) ----

    @Test
    public void goldGoodsAreListedShownAndExchangedUntilTheGoldRunsOut() throws Exception {
        // 1800 gold covers one 1500-gold good but not two, which the second half of the test
        // relies on.
        login("10003", "1800");
        // One-element array so the lambda passed to after can hand back the activity it builds.
        MallActivity[] mall = new MallActivity[1];
        after("bbs.newsapp.example/api/2.0.3/app_goods_list.php",
                () -> mall[0] = Robolectric.buildActivity(MallActivity.class).setup().get());
        assertEquals("1800", text(mall[0], R.id.page_head_function));
        ListView list = mall[0].findViewById(R.id.fmListView);
        // Two goods come back; row 1 is the one exchanged below, and its price text is the gold
        // amount plus a unit suffix.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("10000毫安充电宝", row(list.getAdapter(), 1, R.id.tV_title));
        assertEquals("1500金币", row(list.getAdapter(), 1, R.id.tV_integral));

        MallDetailActivity detail = tapRow(list, 1, MallDetailActivity.class);
        // Count 1: the detail screen's first request to the goods-detail endpoint on this host.
        UserCentreTest.await("bbs.shop.example" + SHOW, 1);
        assertEquals("10000毫安充电宝", text(detail, R.id.tv_title));
        assertEquals("1500金币", text(detail, R.id.tv_jifen));
        assertEquals("0人已兑换(共20件)", text(detail, R.id.tv_people));

        detail.findViewById(R.id.tv_ex_ok).performClick();
        ExGoodsActivity ex = next(detail, ExGoodsActivity.class);
        assertEquals("1500金币", text(ex, R.id.tv_need));
        fill(ex, "王五", "13900000003", "江南路 8 号");
        ex.findViewById(R.id.tv_ok).performClick();
        // Confirming the dialog sends the exchange; gold drops from 1800 by 1500 to 300, and the
        // success dialog replaces the confirm dialog.
        after("api.example/api/2.0.3/app_integral_exchange.php", () -> dialogClick(R.id.tv_ok1));
        assertEquals("300", AppApplication.getInstance().getUserInfo().getGold());
        assertEquals("兑换成功，我们会尽快为您发货！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // the server took the gold: the same good again is refused
        ex.findViewById(R.id.tv_ok).performClick();
        // 300 gold is short of 1500, so the server refuses; the toast shows its message and the
        // stored gold stays at 300.
        after("api.example/api/2.0.3/app_integral_exchange.php", () -> dialogClick(R.id.tv_ok1));
        assertEquals("金币不足，兑换失败", AccountTest.toast());
        assertEquals("300", AppApplication.getInstance().getUserInfo().getGold());
    }

    @Test
    public void anInvalidPhoneIsRefusedBeforeTheExchangeDialog() throws Exception {
        // Opened directly with goods id 201, skipping the list.
        login("10003", "1800");
        Intent i = new Intent(AppApplication.getInstance(), MallDetailActivity.class).putExtra("id", "201");
        MallDetailActivity detail = Robolectric.buildActivity(MallDetailActivity.class, i).setup().get();
        UserCentreTest.await("bbs.shop.example" + SHOW, 1);
        detail.findViewById(R.id.tv_ex_ok).performClick();
        ExGoodsActivity ex = next(detail, ExGoodsActivity.class);
        // Name and address are valid and only the phone differs from the passing case, so the
        // refusal comes from the phone check alone.
        fill(ex, "王五", "12800000003", "江南路 8 号");
        ex.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入正确的手机号码", AccountTest.toast());
        // Passes whether no dialog was ever shown in this test or an earlier one is already
        // closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- gold + cash goods (MallFragment → MallCashDetailActivity → CashExGoodsActivity) ----

    @Test
    public void cashGoodsTakeGoldAndCashAndAreRefusedWhenTheCashIsShort() throws Exception {
        login("10003", "1800");
        // MallFragment lists from the "shop.example" host, unlike the other goods lists.
        ListView list = hostList(new MallFragment(), "shop.example/api/2.0.3/app_goods_list.php");
        // Row 0's price joins both costs: 300 gold plus 15.00 in cash.
        assertEquals("300金币+15.00元", row(list.getAdapter(), 0, R.id.tV_integral));

        MallCashDetailActivity detail = tapRow(list, 0, MallCashDetailActivity.class);
        UserCentreTest.await("bbs.shop.example" + SHOW, 1);
        assertEquals("蓝牙耳机", text(detail, R.id.tv_title));
        // The people line adds the payment method after the counts.
        assertEquals("1人已兑换(共50件)   零钱支付", text(detail, R.id.tv_people));

        detail.findViewById(R.id.tv_ex_ok).performClick();
        CashExGoodsActivity ex = next(detail, CashExGoodsActivity.class);
        // The hint names both amounts taken, the same 300 gold and 15.00 shown on the list row.
        assertEquals("兑换此产品将扣除300金币并支付15.00元,一旦兑换成功,金币将不退换!请确定要兑换此产品!", text(ex, R.id.tv_hint));
        fill(ex, "王五", "13900000003", "江南路 8 号");
        ex.findViewById(R.id.tv_ok).performClick();
        // Gold drops from 1800 by 300 to 1500 once the cash exchange succeeds.
        after("bbs.shop.example/api/2.0.3/cash_exchange.php", () -> dialogClick(R.id.tv_ok1));
        assertEquals("1500", AppApplication.getInstance().getUserInfo().getGold());

        // 20.00 - 15.00 leaves 5.00 of cash: not enough for a second one
        ex.findViewById(R.id.tv_ok).performClick();
        // The cash check fails at the server, so the gold stays at 1500 and no second 300 is
        // taken.
        after("bbs.shop.example/api/2.0.3/cash_exchange.php", () -> dialogClick(R.id.tv_ok1));
        assertEquals("零钱不足，兑换失败", AccountTest.toast());
        assertEquals("1500", AppApplication.getInstance().getUserInfo().getGold());
    }

    // ---- lottery goods (GoodsListFragment → MallPraiseActivity → AddressActivity), GBK replies ----

    @Test
    public void aLotteryPrizeIsWonThenClaimedWithTheSavedAddress() throws Exception {
        login("10003", "1800");
        // The lottery list comes from "bbs.shop.example", the host that the request counts below
        // use.
        ListView list = hostList(new GoodsListFragment(), "bbs.shop.example/api/2.0.3/app_goods_list.php");
        // a pull reloads the first page (from the app's HTTP cache this soon) and ends its spinner;
        // SwipeRefreshLayout calls its listener once its animation, not drawn here, ends
        int rows = list.getCount();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list.getParent();
        // mListener is private, and the listener only runs after a drag gesture's animation, so it
        // is fetched by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turned on by hand so the assertion below shows that the fragment, not the test, turns it
        // off when the reload ends.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Target count 1, which the first load already reached.
        UserCentreTest.await("bbs.shop.example/api/2.0.3/app_goods_list.php", 1);
        assertFalse(pull.isRefreshing());
        assertEquals(rows, list.getCount());
        // Row 0 opens MallPraiseActivity, whose detail comes from the "forum.example" host.
        MallPraiseActivity praise = tapRow(list, 0, MallPraiseActivity.class);
        UserCentreTest.await("forum.example" + SHOW, 1);
        assertEquals("小米手机", text(praise, R.id.tv_title));
        assertEquals("50金币/次", text(praise, R.id.tv_jifen));

        // every second draw wins: the first shows the try-again dialog
        String lottery = "forum.example/api/2.0.3/lottery.php";
        // The first draw costs 50: 1800 − 50 = 1750 in the page head, and the draw loses.
        after(lottery, () -> praise.findViewById(R.id.tv_ex_ok).performClick());
        assertEquals("1750金币", text(praise, R.id.page_head_function));
        // The second draw from the try-again button wins: 1750 − 50 = 1700, and the action button
        // switches to claiming the prize.
        after(lottery, () -> dialogClick(R.id.tv_try_again));
        assertEquals("1700金币", text(praise, R.id.page_head_function));
        assertEquals("领取奖品", text(praise, R.id.tv_ex_ok));

        // no address yet: the dialog leads to the address screen
        dialogClick(R.id.tv_hint);
        AddressActivity address = next(praise, AddressActivity.class);
        // The address screen loads the user's stored address on start, the first userinfo request.
        UserCentreTest.await("api.news-app.example/api/app/userinfo.php", 1);
        fill(address, "王五", "13900000003", "江南路 8 号");
        // Saving posts the address with a second userinfo request; the screen finishes on success.
        after("api.news-app.example/api/app/userinfo.php", () -> address.findViewById(R.id.tv_save).performClick());
        assertTrue(address.isFinishing());

        // Claiming now reaches the confirm dialog, and confirming sends lottery_exchange; the
        // button then switches back to drawing again.
        praise.findViewById(R.id.tv_ex_ok).performClick();
        after("forum.example/api/2.0.3/lottery_exchange.php", () -> dialogClick(R.id.tv_ok1));
        assertEquals("继续抽奖", text(praise, R.id.tv_ex_ok));
        assertEquals("兑换成功，我们会尽快为您发货！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aDrawWithoutEnoughGoldIsRefusedInTheServersGbkWords() throws Exception {
        // User 10002 with 50 gold and goods id 402; the server refuses the draw and the head keeps
        // showing 50.
        login("10002", "50");
        Intent i = new Intent(AppApplication.getInstance(), MallPraiseActivity.class).putExtra("id", "402");
        MallPraiseActivity praise = Robolectric.buildActivity(MallPraiseActivity.class, i).setup().get();
        UserCentreTest.await("forum.example" + SHOW, 1);
        after("forum.example/api/2.0.3/lottery.php", () -> praise.findViewById(R.id.tv_ex_ok).performClick());
        // The refusal text is read from the toast; the section title notes that the server sends
        // these replies in GBK.
        assertEquals("金币不足，无法抽奖", AccountTest.toast());
        assertEquals("50金币", text(praise, R.id.page_head_function));
    }

    // ---- shipping address ----

    @Test
    public void anAddressWithoutANameIsRefusedThenSavedAndReloaded() throws Exception {
        login("10001", "300");
        String userinfo = "api.news-app.example/api/app/userinfo.php";
        AddressActivity[] a = new AddressActivity[1];
        // The first load returns no saved name, so the field is empty.
        after(userinfo, () -> a[0] = Robolectric.buildActivity(AddressActivity.class).setup().get());
        assertEquals("", text(a[0], R.id.et_name));

        // A name of a single space is treated as missing: the screen toasts, stays open and sends
        // nothing.
        fill(a[0], " ", "13900000001", "人民路 1 号");
        a[0].findViewById(R.id.tv_save).performClick();
        assertEquals("请输入收货人姓名", AccountTest.toast());
        assertFalse(a[0].isFinishing());
        // Still one userinfo request, the load, which shows the refusal happened before any save.
        assertEquals(1, count(userinfo));

        ((EditText) a[0].findViewById(R.id.et_name)).setText("张三");
        after(userinfo, () -> a[0].findViewById(R.id.tv_save).performClick());
        assertEquals("保存成功", AccountTest.toast());
        assertTrue(a[0].isFinishing());

        AddressActivity[] b = new AddressActivity[1];
        // A new screen asks again (third request) and fills its fields with what the save sent.
        after(userinfo, () -> b[0] = Robolectric.buildActivity(AddressActivity.class).setup().get());
        assertEquals("张三", text(b[0], R.id.et_name));
        assertEquals("13900000001", text(b[0], R.id.et_phone));
        assertEquals("人民路 1 号", text(b[0], R.id.et_address));
    }

    @Test
    public void aLotteryGoodsPageThatFailsIsAskedForAgain() throws Exception {
        String goods = "/api/2.0.3/app_goods_list.php";
        GoodsListFragment f = new GoodsListFragment();
        ListView list = hostList(f, "bbs.shop.example" + goods);
        // Page values of later requests to the goods path are recorded into this list.
        List<String> pages = LunchActivity1Test.params(goods, "page");
        // The next request to the goods path fails once.
        LunchActivity1Test.failOnce(goods);
        for (int i = 0; i < 2; i++) {
            // Reports the last row as visible (first visible 0, visible count equal to the total),
            // then an idle scroll state makes the fragment ask for more; the loop does this twice.
            f.onScroll(list, 0, list.getCount(), list.getCount());
            after("bbs.shop.example" + goods, () -> f.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
        }
        // Both scrolls, the failed one and the retry, are expected to ask for the same page value,
        // "1".
        assertEquals(Arrays.asList("1"), pages);
    }

    // ---- reward goods page (PraiseActivity) ----

    @Test
    public void theRewardPageShowsAGood() throws Exception {
        login("10003", "1800");
        Intent i = new Intent(AppApplication.getInstance(), PraiseActivity.class).putExtra("id", "201");
        PraiseActivity praise = Robolectric.buildActivity(PraiseActivity.class, i).setup().get();
        // PraiseActivity reads its goods from the "bbs.mall.example" host.
        UserCentreTest.await("bbs.mall.example" + SHOW, 1);
        assertEquals("不锈钢保温杯", text(praise, R.id.tv_title));
        // Here the price field holds the bare gold number, with no unit suffix.
        assertEquals("500", text(praise, R.id.tv_jifen));
        assertEquals("3人已兑换(共100件)", text(praise, R.id.tv_people));
        // 兑换 with no address saved opens AddressActivity
        praise.findViewById(R.id.tv_ex_ok).performClick();
        // With no ex_good_* keys in "useInfo", the exchange button only starts AddressActivity.
        assertEquals(AddressActivity.class.getName(), shadowOf(praise).getNextStartedActivity().getComponent().getClassName());
        // with the address AddressActivity saves: the dialog shows it, cancel closes it, confirm sends it
        AppApplication.getInstance().getSharedPreferences("useInfo", 0).edit().putString("ex_good_name", "王五")
                .putString("ex_good_phone", "13900000003").putString("ex_good_address", "江南路 8 号").commit();
        praise.findViewById(R.id.tv_ex_ok).performClick();
        TextView cost = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_notice);
        // The dialog's notice holds the cost of 500.
        assertTrue(cost.getText().toString().contains("500"));
        // Cancel closes the dialog without sending anything; the next click opens a fresh one.
        dialogClick(R.id.tv_cancel1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        praise.findViewById(R.id.tv_ex_ok).performClick();
        after("bbs.mall.example/api/2.0.3/app_integral_exchange.php", () -> dialogClick(R.id.tv_ok1));
        assertEquals("兑换成功", AccountTest.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Checked on the server's own record for user 10003: 1800 − 500 = 1300.
        assertEquals("1300", ArticleTest.userField("10003", "gold"));
    }

    @Test
    public void theRewardPageLoadsAgainFromItsRetryText() throws Exception {
        login("10003", "1800");
        // The first goods-detail request fails, so the page shows its no-network text.
        LunchActivity1Test.failOnce(SHOW);
        Intent i = new Intent(AppApplication.getInstance(), PraiseActivity.class).putExtra("id", "201");
        PraiseActivity praise = Robolectric.buildActivity(PraiseActivity.class, i).setup().get();
        UserCentreTest.await("bbs.mall.example" + SHOW, 1);
        // Tapping tv_nonet asks for the goods detail again, and this time the title fills in.
        after("bbs.mall.example" + SHOW, () -> praise.findViewById(R.id.tv_nonet).performClick());
        assertEquals("不锈钢保温杯", text(praise, R.id.tv_title));
    }

    // ---- lottery pages ----

    @Test
    public void theLotteryPagesLoadTheDrawPageForTheUser() throws Exception {
        login("10003", "1800");
        // Both pages load a web draw page in the WebView with id widget_frame, with the logged-in
        // user's id in the query.
        XiaoMiActivity mi = Robolectric.buildActivity(XiaoMiActivity.class).setup().get();
        assertEquals("http://api.newsapp.example/api/app/draw/index.php?s=/Mi/index&uid=10003",
                shadowOf((WebView) mi.findViewById(android.R.id.widget_frame)).getLastLoadedUrl());
        LockDrawActivity draw = Robolectric.buildActivity(LockDrawActivity.class).setup().get();
        assertEquals("http://api.app-backend.example/api/app/draw/index.php?s=/Index/index&uid=10003"
                        + "&plat=android&proct=tiantiantansuo_app&apiCode=4",
                shadowOf((WebView) draw.findViewById(android.R.id.widget_frame)).getLastLoadedUrl());
        // button1 closes the page and sets result code 100.
        draw.findViewById(android.R.id.button1).performClick();
        assertTrue(draw.isFinishing());
        assertEquals(100, shadowOf(draw).getResultCode());
    }
}
