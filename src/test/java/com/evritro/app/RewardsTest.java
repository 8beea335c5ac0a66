/*
 * Tests the rewards reached from MainActivitying's user tab: daily sign-in and its history, the
 * task list, web task pages, the money ranking, the income screen, recommending an article and the
 * new-user red packet. Each test starts clean in up, which clears the activity stack, the stored
 * user, several preferences, ToastUtil's last text and two static singletons, so nothing from an
 * earlier test leaks in. Most tests log a fixture user in through userTab, then tap a row with
 * open, which checks the started intent and builds that screen from it. Server work is observed by
 * counting recorded requests and awaiting a higher count, and restart runs the splash again so
 * gold and sign-in state are read back from the server rather than from local state.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.bean.APPConfig;
import com.evritro.app.detail.RevenueFragment;
import com.evritro.app.newview.activity.MoneyRankingActivity;
import com.evritro.app.newview.activity.NewRegisterActivity;
import com.evritro.app.newview.rank.RankFragment;
import com.evritro.app.util.DialogManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/** Rewards: sign-in, tasks, web task pages, ranking, income, recommending. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * The sign-in request as the stub server records it; tests await its count to know a tap
     * reached the server.
     */
    static final String SIGN = "api.rewardnews.example/api/sign.html";
    /**
     * The user-info request the splash makes; restart waits for one more of these than it saw
     * before.
     */
    static final String USERINFO = "service.example/api/userinfo.html";

    /**
     * Per test here, unlike OtherVersionsTest's class-level setup.
     */
    @Before
    public void up() throws Exception {
        LunchActivity1Test.up();
        // Finishes activities an earlier test left open.
        AppManager.getAppManager().finishAllActivity();
        // commit writes synchronously, so the store is already empty when the next lines run.
        UserInfoStore.getSharePf().edit().clear().commit();
        AppApplication.getInstance().setUserInfo(null);
        AppApplication.getInstance().setLogin(false);
        // The three preference keys are put back to false and empty so values written by an
        // earlier test are not read.
        PreferenceHelper prefs = PreferenceHelper.getInstance(AppApplication.getInstance());
        prefs.putBoolean("ischangename", false);
        prefs.putBoolean("ischangenimg", false);
        prefs.putString("changeimg", "");
        // Same reflection reset of ToastUtil's static last text as in the other tests.
        Field last = ToastUtil.class.getDeclaredField("mLastStr");
        last.setAccessible(true);
        last.set(null, "");
        APPConfig.mAppConfig = null; // read again from what this test's splash stores
        Field dialogs = DialogManager.class.getDeclaredField("instance"); // holds an earlier test's dialog
        dialogs.setAccessible(true);
        dialogs.set(null, null);
    }

    @After
    public void down() {
        LunchActivity1Test.down();
    }

    /**
     * Collections.frequency compares with equals, so hostPath must match the recorded string
     * exactly; after two sign-ins count(SIGN) is 2.
     */
    static int count(String hostPath) {
        return Collections.frequency(LunchActivity1Test.server.requests(), hostPath);
    }

    /** Starts the app again and waits until the splash has read the user from the server. */
    static void restart() throws Exception {
        // Read before the splash starts so the wait is for a new request: with n at 1 it waits
        // until 2 are recorded.
        int n = count(USERINFO);
        Robolectric.buildActivity(LunchActivity1.class).setup();
        UserCentreTest.await(USERINFO, n + 1);
    }

    /** Logs in, starts the app, closes the red-packet prompt if one shows and opens the user tab. */
    static MainActivitying userTab(String uid) throws Exception {
        UserCentreTest.loginAndStart(uid);
        MainActivitying main = UserCentreTest.userTab().get();
        // Closes whatever dialog DialogManager holds, such as the red-packet prompt, so the tab's
        // rows can be tapped.
        DialogManager.getInstance().dismissDialog();
        return main;
    }

    /** Taps a row of the user tab and builds the screen it starts. */
    static <T extends Activity> T open(MainActivitying main, int id, Class<T> type) {
        main.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each started screen can be taken only
        // once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the captured intent so its extras reach the new screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String rowText(ListAdapter adapter, int position, ListView parent, int id) {
        // Builds a new row with no convert view and reads one TextView; position must be below the
        // adapter's count.
        return ((TextView) adapter.getView(position, null, parent).findViewById(id)).getText().toString();
    }

    // ---- daily sign-in and its history ----

    @Test
    public void signingInAddsGoldOnceAndShowsTheOverlay() throws Exception {
        MainActivitying main = userTab("10001");
        // The tap both starts the overlay and sends the sign-in.
        LoginSuccessActivity overlay = open(main, R.id.option_qiandao, LoginSuccessActivity.class);
        UserCentreTest.await(SIGN, 1);
        assertEquals("已签到", UserCentreTest.text(main, R.id.option_qiandao));
        // Gold and the sign-in flag below come from the server after this, not from what the tab
        // set locally.
        restart();
        // 310 after exactly one sign-in; the next test expects the same value after two attempts.
        assertEquals("310", AppApplication.getInstance().getUserInfo().getGold());
        assertEquals("true", AppApplication.getInstance().getUserInfo().getSignIn());

        // the overlay's button opens the recommend page of the app config
        overlay.findViewById(R.id.iv_tiaozhuan).performClick();
        Intent web = shadowOf(overlay).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // parameter1 carries the page address WebActivity loads.
        assertEquals("http://domain.example/app/apprentice.html", web.getStringExtra("parameter1"));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        MainActivitying main = userTab("10001");
        main.findViewById(R.id.option_qiandao).performClick();
        UserCentreTest.await(SIGN, 1);
        // the same user logged in again on another device, from before the sign-in, tries again
        UserCentreTest.login("10001");
        main.findViewById(R.id.option_qiandao).performClick();
        // The second request does reach the server (count 2), yet gold below is unchanged, so it
        // was refused.
        UserCentreTest.await(SIGN, 2);
        assertEquals("已签到", UserCentreTest.text(main, R.id.option_qiandao));
        restart();
        assertEquals("310", AppApplication.getInstance().getUserInfo().getGold());
    }

    @Test
    public void aSignInOnAnEarlierDayLeavesTodaysOpen() throws Exception {
        // 10003 last signed in on an earlier day
        MainActivitying main = userTab("10003");
        // The splash reads this user as not yet signed in today, and the row must not say so
        // either.
        assertEquals("false", AppApplication.getInstance().getUserInfo().getSignIn());
        assertFalse("已签到".equals(UserCentreTest.text(main, R.id.option_qiandao)));
        open(main, R.id.option_qiandao, LoginSuccessActivity.class);
        UserCentreTest.await(SIGN, 1);
        assertEquals("已签到", UserCentreTest.text(main, R.id.option_qiandao));
        restart();
        // 1810 gold and a keep-days count of "1" after this single sign-in.
        assertEquals("1810", AppApplication.getInstance().getUserInfo().getGold());
        assertEquals("1", AppApplication.getInstance().getUserInfo().getKeepDays());
    }

    @Test
    public void signInHistoryListsToday() throws Exception {
        MainActivitying main = userTab("10001");
        main.findViewById(R.id.option_qiandao).performClick();
        UserCentreTest.await(SIGN, 1);
        // Drops the overlay intent from the first tap so open sees the history screen's intent.
        shadowOf(main).getNextStartedActivity();
        // signed: the same tap now opens the history
        QianDaoListActivity history = open(main, R.id.option_qiandao, QianDaoListActivity.class);
        UserCentreTest.await("api.sign.example/api/sign-history.html", 1);
        ListView list = history.findViewById(R.id.qiandao_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("签到 +10金币", rowText(list.getAdapter(), 0, list, R.id.tv_qiandao));
        // The row's time must start with today's date in yyyy-MM-dd, using the default time zone.
        assertTrue(rowText(list.getAdapter(), 0, list, R.id.tv_qiandao_time)
                .startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("已连续签到 1 天", UserCentreTest.text(history, R.id.tv_qiandao_day));
    }

    // ---- tasks ----

    static TaskActivity openTasks(MainActivitying main) throws Exception {
        main.findViewById(R.id.option_task_zhuanqian).performClick();
        // TaskActivity is started for a result, so it appears among results started, not plain
        // starts.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TaskActivity.class.getName(), next.intent.getComponent().getClassName());
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, next.intent).setup().get();
        UserCentreTest.await("api.app.sample.example/task/index.html", count("api.app.sample.example/task/index.html") + 1);
        return tasks;
    }

    /** The button of the first child of the group titled title, or null when it has none. */
    static TextView taskButton(TaskActivity tasks, String title) {
        // Each group view is built only to read its title; only child 0 of the first matching
        // group is looked at, and a hidden button gives null.
        ExpandableListView list = tasks.findViewById(R.id.exListView);
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            View group = adapter.getGroupView(g, false, null, list);
            if (title.equals(((TextView) group.findViewById(R.id.tv_grouptitle)).getText().toString())) {
                TextView button = adapter.getChildView(g, 0, true, null, list).findViewById(R.id.tv_button);
                return button.getVisibility() == View.VISIBLE ? button : null;
            }
        }
        // No group with that title fails the test instead of returning null, which would read as
        // "no button".
        throw new AssertionError("no task " + title);
    }

    @Test
    public void taskListShowsTheServersTasksAndItsButtonsOpenThePages() throws Exception {
        TaskActivity tasks = openTasks(userTab("10001"));
        ExpandableListView list = tasks.findViewById(R.id.exListView);
        // 4 tasks, the new-user header in front and the daily header before the first daily task
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        View header = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("新手任务", ((TextView) header.findViewById(R.id.tv_top_grouptitle)).getText().toString());
        // This task shows no button for user 10001.
        assertNull(taskButton(tasks, "绑定手机号"));

        TextView invite = taskButton(tasks, "输入邀请码");
        assertEquals("去填写", invite.getText().toString());
        // The invite task's button opens WebActivity on the invitation page.
        invite.performClick();
        Intent web = shadowOf(tasks).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.app.sample.example/app/invitation.html", web.getStringExtra("parameter1"));
        taskButton(tasks, "收徒").performClick();
        assertEquals("http://api.app.sample.example/app/apprentices.html",
                shadowOf(tasks).getNextStartedActivity().getStringExtra("parameter1"));
    }

    @Test
    public void theReadTaskGoesBackToTheHomeTab() throws Exception {
        MainActivitying main = userTab("10001");
        TaskActivity tasks = openTasks(main);
        // The read task must finish TaskActivity with RESULT_OK instead of opening a page.
        taskButton(tasks, "阅读文章").performClick();
        assertTrue(tasks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tasks).getResultCode());
        // Robolectric does not deliver the result by itself, so it is handed to main, which must
        // then check the home button.
        shadowOf(main).receiveResult(new Intent(main, TaskActivity.class), Activity.RESULT_OK, shadowOf(tasks).getResultIntent());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.main_home_btn)).isChecked());
    }

    @Test
    public void theInvitationCodeIsOfferedOnlyUntilTheBonusIsTaken() throws Exception {
        // 10002 has had the invite bonus: no row on the user tab, no button on the task
        MainActivitying main = userTab("10002");
        // The invite row is hidden on the tab as well as on the task.
        assertEquals(View.GONE, main.findViewById(R.id.option_task_shoutu_list).getVisibility());
        assertNull(taskButton(openTasks(main), "输入邀请码"));
    }

    // ---- web task pages ----

    /** Taps a row of the user tab and checks the web page it opens (with the user's id). */
    static void webPage(int id, String title, String url) throws Exception {
        MainActivitying main = userTab("10001");
        // The row must be visible before it is tapped.
        assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        WebActivity web = open(main, id, WebActivity.class);
        assertEquals(title, UserCentreTest.text(web, R.id.page_head_title));
        // The loaded address is the page with "?uid=10001" appended.
        assertEquals(url + "?uid=10001", shadowOf((WebView) web.findViewById(R.id.main_webview)).getLastLoadedUrl());
    }

    @Test
    public void apprenticePageOpensWithTheUsersId() throws Exception {
        webPage(R.id.option_task_yaoqing, "收徒", "http://api.rewardnews.example/app/apprentices.html");
    }

    @Test
    public void invitationCodePageOpensWithTheUsersId() throws Exception {
        webPage(R.id.option_task_shoutu_list, "输入邀请码", "http://api.rewardnews.example/app/invitation.html");
    }

    @Test
    public void exchangeRatePageOpensWithTheUsersId() throws Exception {
        webPage(R.id.rl_huilv, "今日汇率", "http://api.rewardnews.example/app/rate.html");
    }

    // ---- ranking ----

    static String[] names(RankFragment rank) {
        ListAdapter adapter = rank.listView.getAdapter();
        // Position 0 of the adapter is skipped, so the array has count - 1 entries, each "name
        // money"; an empty adapter would make a negative size and throw.
        String[] names = new String[adapter.getCount() - 1];
        for (int i = 1; i < adapter.getCount(); i++) {
            names[i - 1] = rowText(adapter, i, rank.listView, R.id.tv_username) + " "
                    + rowText(adapter, i, rank.listView, R.id.tv_money);
        }
        return names;
    }

    @Test
    public void rankingListsUsersByMoneyForTheWeekAndInAll() throws Exception {
        MoneyRankingActivity ranking = open(userTab("10001"), R.id.option_task_shoutu, MoneyRankingActivity.class);
        // Two ranking requests: one for each fragment, week and total.
        UserCentreTest.await("api.ranking.example/api/ranking.html", 2);
        RankFragment week = null, total = null;
        for (Fragment f : ranking.getSupportFragmentManager().getFragments()) {
            // Every fragment must carry arguments; getArguments returns null otherwise and this
            // line throws.
            if (f.getArguments().getBoolean(RankFragment.INTENT_IS_ZHOU)) {
                week = (RankFragment) f;
            } else {
                total = (RankFragment) f;
            }
        }
        // Rows must come highest money first, two decimals each.
        org.junit.Assert.assertArrayEquals(new String[] {"张三 4.80", "王五 3.60", "李四 0.00"}, names(week));
        org.junit.Assert.assertArrayEquals(new String[] {"王五 36.50", "张三 5.20", "李四 0.00"}, names(total));
    }

    // ---- income ----

    /** The gold or the cash list of 我的收入. */
    static ListView incomeList(ShouRuActivity income, boolean gold) {
        for (Fragment f : income.getSupportFragmentManager().getFragments()) {
            // The first fragment whose KEY_IS_JINBI flag equals gold supplies the list.
            if (f.getArguments().getBoolean(RevenueFragment.KEY_IS_JINBI) == gold) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no list");
    }

    @Test
    public void incomeScreenListsTheGoldAndCashRecordsWithTheSignIn() throws Exception {
        MainActivitying main = userTab("10001");
        // Signing in first puts a sign-in record into the gold list.
        main.findViewById(R.id.option_qiandao).performClick();
        UserCentreTest.await(SIGN, 1);
        // Drops the overlay intent so open sees the income screen's intent.
        shadowOf(main).getNextStartedActivity();
        ShouRuActivity income = open(main, R.id.ll_user_shouyi, ShouRuActivity.class);
        UserCentreTest.await("api.example/api/income.html", 1);
        assertEquals("5.20", UserCentreTest.text(income, R.id.tv_allIncome));
        assertEquals("0.60", UserCentreTest.text(income, R.id.tv_yesIncome));
        ListView goldList = incomeList(income, true);
        assertEquals(2, goldList.getAdapter().getCount());
        // The sign-in record comes first, then the reading record.
        assertEquals("每日签到", rowText(goldList.getAdapter(), 0, goldList, R.id.tv_title));
        assertEquals("+10", rowText(goldList.getAdapter(), 0, goldList, R.id.tv_money));
        assertEquals("阅读文章", rowText(goldList.getAdapter(), 1, goldList, R.id.tv_title));
        ListView cashList = incomeList(income, false);
        assertEquals(2, cashList.getAdapter().getCount());
        // The second cash row is an amount paid out, shown with a minus sign.
        assertEquals("-30.00", rowText(cashList.getAdapter(), 1, cashList, R.id.tv_money));
    }

    // ---- recommending an article ----

    @Test
    public void recommendPageOpensForAUserWith2000Gold() throws Exception {
        MainActivitying main = userTab("10003");
        main.findViewById(R.id.option_task_woyaotuijian).performClick();
        // Below the threshold the tap only raises this toast and starts nothing.
        assertEquals("您的积分未达到2000积分或您没有权限发布文章，如有疑问请联系客服。", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Raising gold locally is enough for the second tap; no server round trip is made.
        AppApplication.getInstance().getUserInfo().setGold("2600");
        TuiJianActivity tuijian = open(main, R.id.option_task_woyaotuijian, TuiJianActivity.class);
        String url = shadowOf((WebView) tuijian.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the start of the address and the uid part are fixed; the rest may vary.
        assertTrue(url, url.startsWith("http://api.appserver.example/app/recommend.html?plat=android&"));
        assertTrue(url, url.contains("&uid=10003&"));
    }

    // ---- the new-user red packet ----

    @Test
    public void redPacketOnTheHomeTabLeadsToRegistration() throws Exception {
        // No login here, so the tab shows as to a guest, with the red-packet icon.
        ActivityController<MainActivitying> main = Robolectric.buildActivity(MainActivitying.class).setup();
        View icon = main.get().findViewById(R.id.iv_hongbao);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_register).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(NewRegisterActivity.class.getName(), next.intent.getComponent().getClassName());
        // Registration is started for a result under request code 1.
        assertEquals(1, next.requestCode);
    }

    @Test
    public void redPacketPromptShowsOnlyToAUserWithoutTheBonus() throws Exception {
        UserCentreTest.loginAndStart("10001");
        Robolectric.buildActivity(MainActivitying.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_register));
        dialog.dismiss();

        UserCentreTest.loginAndStart("10003");
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        // getLatestDialog may still return the dismissed dialog, so only one still showing fails
        // the test.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.iv_hongbao).getVisibility());
    }
}
