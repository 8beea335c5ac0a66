/*
 * Tests the withdrawal flows reached from the user tab, which are a phone-bill top-up and an
 * Alipay transfer, and the screen rules that stop a request before it is sent. up and down reset
 * the server, close every activity, clear the stored user and two profile flags, and blank
 * ToastUtil's static mLastStr; WalletScreensTest reuses both. open, withdrawScreen and type are
 * the navigation helpers: a click records a started intent, and open checks that intent's target
 * and builds the activity from it. Each test logs in, opens a screen, waits for the endpoint the
 * click calls, then checks the screen text and the server's record.
 */
package com.evritro.app;

import static com.evritro.app.UserCentreTest.await;
import static com.evritro.app.UserCentreTest.loginAndStart;
import static com.evritro.app.UserCentreTest.text;
import static com.evritro.app.UserCentreTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.evritro.app.activity.earn.WeizCashActivity;
import com.evritro.app.activity.earn.WeizCashResultActivity;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.util.PreferenceHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** Withdrawals: each test has a fresh stand-in server; 10001 has 120.00 cash, 10002 none, 10003 no phone. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Request keys for the top-up and Alipay endpoints, in the form that await matches them.
     */
    static final String RECHARGE = "api.recharge.example/api/mobile-recharge.html";
    static final String WITHDRAW = "api.app.example/api/withdraw.html";

    @Before
    public void up() throws Exception {
        // The server and its seeded users must exist before the app is touched.
        LunchActivity1Test.up();
        // Closes activities left by an earlier test so that AppManager starts empty.
        AppManager.getAppManager().finishAllActivity();
        UserInfoStore.getSharePf().edit().clear().commit();
        PreferenceHelper prefs = PreferenceHelper.getInstance(AppApplication.getInstance());
        // Both flags are reset to false, so no test sees a change left over from another.
        prefs.putBoolean("ischangename", false);
        prefs.putBoolean("ischangenimg", false);
        // mLastStr is private and static, so it outlives a single test in the same process;
        // reflection resets it.
        Field last = ToastUtil.class.getDeclaredField("mLastStr");
        last.setAccessible(true);
        last.set(null, "");
    }

    @After
    public void down() {
        LunchActivity1Test.down();
        // Clearing again after the server stops leaves no logged-in user for the next class.
        UserInfoStore.getSharePf().edit().clear().commit();
    }

    /** Clicks the view, then starts the activity that the click asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int id, Class<T> next) {
        // The click only records an intent; nothing is built until the lines below.
        from.findViewById(id).performClick();
        // getNextStartedActivity consumes the recorded intent, so if the click started nothing the
        // intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names fails fast when a click opened a different screen than expected.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so any request the screen makes on opening goes out
        // here.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** User tab → 提现 (the user is logged in and the app started). */
    static TiXianActivity withdrawScreen(MainActivitying main) {
        return open(main, R.id.option_task_tixian, TiXianActivity.class);
    }

    /**
     * Sets the text directly, with no focus change and no key events.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    // ---- the jobs ----

    @Test
    public void phoneBillWithdrawalLowersTheBalance() throws Exception {
        loginAndStart("10001");
        ActivityController<MainActivitying> main = userTab();
        HuaFeiActivity huaFei = open(withdrawScreen(main.get()), R.id.rl_tixian_huafei, HuaFeiActivity.class);
        // The top-up screen shows the balance as a double with one decimal, unlike the server's
        // two-decimal field.
        assertEquals("120.0", text(huaFei, R.id.shouyi_yu_e));

        // The v2 option is the 50 that the confirmation message below quotes.
        huaFei.findViewById(R.id.huafei_cash_v2).performClick();
        type(huaFei, R.id.phone_number, "13800000001");
        huaFei.findViewById(R.id.chongzhi_button).performClick();
        // The confirmation quotes the number and the amount; only its positive button sends the
        // top-up.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("充值号码:13800000001\t充值金额:50", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal and the request start before the dialog state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        await(RECHARGE, 1);

        // 120 minus 50 gives 70.0 on screen and 70.00 on the server.
        assertEquals("70.0", text(huaFei, R.id.shouyi_yu_e));
        assertEquals(View.VISIBLE, huaFei.findViewById(R.id.rl_chongzhisuccess).getVisibility());
        // Only the prefix is checked, because the expected arrival time depends on the clock.
        assertTrue(text(huaFei, R.id.chongzhi_time).startsWith("预计到账时间: 20"));
        assertEquals("70.00", ArticleTest.userField("10001", "cash"));
        // a second one over the new balance is refused by the screen itself
        huaFei.findViewById(R.id.huafei_cash_v3).performClick();
        huaFei.findViewById(R.id.chongzhi_button).performClick();
        assertEquals("您的可用充值金额不足!", AccountTest.toast());
        // The latest dialog is still the first one, which shows that no second confirmation
        // opened.
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
        // Pausing and resuming makes the user tab show the balance again, now 70.0.
        main.pause().resume();
        assertEquals("零钱：70.0", text(main.get(), R.id.tv_user_shouyi));
    }

    @Test
    public void alipayWithdrawalLowersTheBalance() throws Exception {
        loginAndStart("10001");
        ActivityController<MainActivitying> main = userTab();
        WeizCashActivity cash = open(withdrawScreen(main.get()), R.id.rl_tixian_zhifubao, WeizCashActivity.class);
        assertEquals("可提现金额: 120.0元", text(cash, R.id.weiz_cash_money));

        // v3 on this screen is the 100 option, as the result screen confirms; 120 minus 100 leaves
        // 20.00.
        cash.findViewById(R.id.weiz_cash_v3).performClick();
        type(cash, R.id.weiz_cash_name, "张三");
        type(cash, R.id.weiz_cash_account, "zs@pay.example");
        cash.findViewById(R.id.weiz_cash_submit).performClick();
        // Submit starts the result screen for a result, and the withdrawal request is awaited only
        // after the test builds that screen from the same intent.
        ShadowActivity.IntentForResult sent = shadowOf(cash).getNextStartedActivityForResult();
        WeizCashResultActivity result = Robolectric.buildActivity(WeizCashResultActivity.class, sent.intent).setup().get();
        await(WITHDRAW, 1);
        assertEquals("恭喜,提现申请已提交", text(result, R.id.weiz_cash_result_des1));
        assertEquals("zs@pay.example", text(result, R.id.weiz_cash_result_account));
        assertEquals("100元", text(result, R.id.weiz_cash_result_money));
        assertEquals("20.00", ArticleTest.userField("10001", "cash"));

        result.findViewById(R.id.weiz_cash_result_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        // The two activities were built separately, so the result is handed back by hand; this
        // makes the cash screen show 20.0.
        shadowOf(cash).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals("可提现金额: 20.0元", text(cash, R.id.weiz_cash_money));
        main.pause().resume();
        assertEquals("零钱：20.0", text(main.get(), R.id.tv_user_shouyi));
        // and 我的收入 lists it on top of its cash records
        ShouRuActivity income = RewardsTest.open(main.get(), R.id.ll_user_shouyi, ShouRuActivity.class);
        await("api.example/api/income.html", 1);
        android.widget.ListView cashList = RewardsTest.incomeList(income, false);
        assertEquals(3, cashList.getAdapter().getCount());
        assertEquals("支付宝提现", RewardsTest.rowText(cashList.getAdapter(), 0, cashList, R.id.tv_title));
        assertEquals("-100.00", RewardsTest.rowText(cashList.getAdapter(), 0, cashList, R.id.tv_money));
    }

    @Test
    public void withdrawalRecordsOpenInTheWebScreen() throws Exception {
        loginAndStart("10001");
        WeizCashActivity cash = open(withdrawScreen(userTab().get()), R.id.rl_tixian_zhifubao, WeizCashActivity.class);
        // The records screen loads a page whose query string carries the logged-in uid.
        WebActivity records = open(cash, R.id.page_head_function, WebActivity.class);
        assertEquals("提现记录", text(records, R.id.page_head_title));
        WebView web = records.findViewById(R.id.main_webview);
        assertEquals("http://domain.example/app/withdrawlog.html?uid=10001", shadowOf(web).getLastLoadedUrl());
    }

    // ---- the rules they rest on ----

    @Test
    public void phoneBillOverTheBalanceIsRefusedBeforeAsking() throws Exception {
        loginAndStart("10003"); // 20.00 cash, 30 chosen
        HuaFeiActivity huaFei = open(withdrawScreen(userTab().get()), R.id.rl_tixian_huafei, HuaFeiActivity.class);
        type(huaFei, R.id.phone_number, "13800000003");
        // The preselected amount is above this user's balance, so the screen refuses before any
        // confirmation.
        huaFei.findViewById(R.id.chongzhi_button).performClick();
        assertEquals("您的可用充值金额不足!", AccountTest.toast());
        // A null latest dialog shows that no confirmation was ever built in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void alipayOverTheBalanceIsRefusedByTheServer() throws Exception {
        // The screen lets the request through and the server refuses it; the result screen shows
        // the reason and turns its button into a retry.
        loginAndStart("10002"); // no cash
        WeizCashActivity cash = open(withdrawScreen(userTab().get()), R.id.rl_tixian_zhifubao, WeizCashActivity.class);
        type(cash, R.id.weiz_cash_name, "李四");
        type(cash, R.id.weiz_cash_account, "ls@pay.example");
        cash.findViewById(R.id.weiz_cash_submit).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(cash).getNextStartedActivityForResult();
        WeizCashResultActivity result = Robolectric.buildActivity(WeizCashResultActivity.class, sent.intent).setup().get();
        await(WITHDRAW, 1);
        assertEquals("失败原因: 余额不足", text(result, R.id.weiz_cash_result_des2));
        assertEquals("重试", text(result, R.id.weiz_cash_result_done));
        assertEquals("0", ArticleTest.userField("10002", "cash"));
        // 重试 asks again
        result.findViewById(R.id.weiz_cash_result_done).performClick();
        await(WITHDRAW, 2);
        assertFalse(result.isFinishing());
    }

    @Test
    public void emptyAlipayAccountIsRefused() throws Exception {
        loginAndStart("10001");
        WeizCashActivity cash = open(withdrawScreen(userTab().get()), R.id.rl_tixian_zhifubao, WeizCashActivity.class);
        type(cash, R.id.weiz_cash_name, "张三");
        // An empty account is caught on the screen, so no result screen starts.
        type(cash, R.id.weiz_cash_account, "");
        cash.findViewById(R.id.weiz_cash_submit).performClick();
        assertEquals("账户不能为空", AccountTest.toast());
        assertNull(shadowOf(cash).getNextStartedActivity());
    }

    @Test
    public void alipayWithdrawalNeedsABoundPhone() throws Exception {
        loginAndStart("10003");
        WeizCashActivity cash = open(withdrawScreen(userTab().get()), R.id.rl_tixian_zhifubao, WeizCashActivity.class);
        type(cash, R.id.weiz_cash_name, "王五");
        type(cash, R.id.weiz_cash_account, "ww@pay.example");
        // The bound-phone check runs on submit, before the result screen is started, so no intent
        // is recorded.
        cash.findViewById(R.id.weiz_cash_submit).performClick();
        assertEquals("请先绑定手机", AccountTest.toast());
        assertNull(shadowOf(cash).getNextStartedActivity());
    }
}
