/*
 * Covers the forum-account login and registration and each task screen. It uses AccountTest's
 * per-test server with its type, send and toast helpers, and TaskRoutes to read the users and task
 * states that server holds. Most tests first log in through the real login screen, so the user
 * object and its myTask counters come from the server's reply. A task screen built afterwards
 * shows that state, and screens that send their own requests are waited on with served. Checks go
 * both ways: what the screen shows, and what the server then stores for the user.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evritro.app.app.AppApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.TaskRoutes;

/** Task screens and the forum-account login and registration on logreg_json.php. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {

    /**
     * Host and path that login compares the request against.
     */
    static final String LOGREG = "bbs.forumserver.example/api/2.0.3/logreg_json.php";
    /**
     * The score endpoint serves both sending a phone code and checking it.
     */
    static final String SCORE = "api.score.example/api/app/score.php";

    /** AccountTest's fresh stand-in server per test, logged out, and its type / send / toast helpers. */
    final AccountTest account = new AccountTest();
    /**
     * Rebuilt in up, so it always wraps that test's fresh server.
     */
    TaskRoutes tasks;

    @Before
    public void up() throws Exception {
        account.up();
        // Must follow account.up, which creates the server this wraps.
        tasks = TaskRoutes.of(account.server);
    }

    @After
    public void down() {
        account.down();
    }

    /** Logs in on MierLoginActivity, so the user and its task states come from the server. */
    MierLoginActivity login(String name, String password) throws Exception {
        MierLoginActivity login = Robolectric.buildActivity(MierLoginActivity.class).setup().get();
        // The fields are typed as a user would, so the screen reads them when the button is
        // clicked.
        AccountTest.type(login, R.id.editText_use, name);
        AccountTest.type(login, R.id.editText_pass, password);
        // send clicks the login button and is given the path of the request that click produces.
        account.send(login, R.id.textView_login, LOGREG);
        return login;
    }

    /** Waits for a request that the screen sent by itself, then runs its reply. */
    void served(String hostPath) throws InterruptedException {
        // Polls up to 200 × 25 ms, about 5 s, for the screen's own request to appear.
        for (int i = 0; i < 200 && !account.server.requests().contains(hostPath); i++) {
            Thread.sleep(25);
        }
        // Fails with the path in the message if the request never came.
        assertTrue("no request to " + hostPath, account.server.requests().contains(hostPath));
        // Ten rounds of a 20 ms sleep and an idle give the reply time to arrive and its posted
        // result time to run; a single idle could run before the reply is in.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void forumAccountLoginLogsInAStoredUser() throws Exception {
        // Wrong password first: a toast, no login, and the screen stays open for another try.
        MierLoginActivity wrong = login("zhangsan", "000000");
        assertEquals("用户名或密码错误", AccountTest.toast());
        assertFalse(AppApplication.getInstance().isLogin());
        assertFalse(wrong.isFinishing());

        MierLoginActivity login = login("zhangsan", "123456");
        assertEquals("登录成功", AccountTest.toast());
        assertTrue(AppApplication.getInstance().isLogin());
        // zhangsan is stored as user 10001.
        assertEquals("10001", AppApplication.getInstance().getUserInfo().getId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void myTaskShowsTheServersTaskStatesAndOpensEachTask() throws Exception {
        login("zhangsan", "123456");
        MyTaskActivity my = Robolectric.buildActivity(MyTaskActivity.class,
                new Intent(AppApplication.getInstance(), MyTaskActivity.class).putExtra("way", 1)).setup().get();
        // zhangsan: login 10, reply 1, share 0, wx 0, yaoqing 0, mobile_stat 0; not signed in today
        int[] yes = {R.id.text_yes_login, R.id.text_yes_sign, R.id.text_yes_reply, R.id.text_yes_share,
                R.id.text_yes_weixin, R.id.text_yes_friend, R.id.text_yes_phone};
        // Index for index with yes: only login and reply are done for zhangsan.
        boolean[] done = {true, false, true, false, false, false, false};
        for (int i = 0; i < yes.length; i++) {
            // A done task shows its mark as VISIBLE, an open one as INVISIBLE.
            assertEquals(done[i] ? View.VISIBLE : View.INVISIBLE, my.findViewById(yes[i]).getVisibility());
        }
        // The text combines reward and progress: one reply of one needed.
        assertEquals("评论文章 +10积分 (1/1)", text(my, R.id.text_task_reply));
        assertEquals("分享文章 +5积分 (0/1)", text(my, R.id.text_task_share));

        int[] rows = {R.id.linear_login, R.id.linear_sign, R.id.linear_reply, R.id.linear_share,
                R.id.linear_weixin, R.id.linear_friend, R.id.linear_phone};
        Class<?>[] screens = {AccountLoginActivity.class, SignInActivity.class, ReplyActivity.class,
                NewsShareActivity.class, WeixinFocusOnActivity.class, InviteActivity.class, PhoneAttestation.class};
        // Each row's click must start the screen at the same index in screens;
        // getNextStartedActivity takes the intents in order, so each click is checked alone.
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void replyTaskShowsTodaysReplies() throws Exception {
        login("zhangsan", "123456");
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class).setup().get();
        assertEquals("1/1", text(reply, R.id.complete_count));
        assertEquals("今日任务已完成", text(reply, R.id.task_condition));
    }

    @Test
    public void shareTaskShowsTodaysShares() throws Exception {
        login("zhangsan", "123456");
        NewsShareActivity share = Robolectric.buildActivity(NewsShareActivity.class).setup().get();
        assertEquals("0/1", text(share, R.id.complete_count));
        assertEquals("每天分享一篇文章即可完成", text(share, R.id.task_condition));
    }

    @Test
    public void postTaskShowsTodaysPosts() throws Exception {
        login("lisi", "abc123");
        // lisi's stored post counter is already done, so this screen shows completion.
        GodReplyActivity post = Robolectric.buildActivity(GodReplyActivity.class).setup().get();
        assertEquals("1/1", text(post, R.id.complete_count));
        assertEquals("今日任务已完成", text(post, R.id.task_condition));
    }

    @Test
    public void weixinTaskShowsTheCodeToSendUntilTheFollowIsDone() throws Exception {
        login("zhangsan", "123456");
        WeixinFocusOnActivity weixin = Robolectric.buildActivity(WeixinFocusOnActivity.class).setup().get();
        // The screen asks for its code by itself after setup, so the test waits for that request
        // before reading the field.
        served("api.newsapp.example/api/app/verify_code.php");
        // The code shown must be the one the server stored for 10001.
        assertEquals(tasks.user("10001").getString("wxCode"), text(weixin, R.id.invite_code));
        assertEquals("复制邀请码", text(weixin, R.id.copy_code));
        weixin.findViewById(R.id.copy_code).performClick();
        assertEquals("邀请码已复制", AccountTest.toast());

        // Logging in again replaces the current user with lisi before the next screen is built.
        login("lisi", "abc123"); // wx 1: the task is done, no code is asked for
        WeixinFocusOnActivity done = Robolectric.buildActivity(WeixinFocusOnActivity.class).setup().get();
        assertEquals("已完成关注", text(done, R.id.attention_btn));
        // Once the follow is done the button is disabled and the code section is hidden.
        assertFalse(done.findViewById(R.id.attention_btn).isEnabled());
        assertEquals(View.GONE, done.findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void phoneVerificationWithAWrongThenTheRightCode() throws Exception {
        login("zhangsan", "123456");
        PhoneAttestation phone = Robolectric.buildActivity(PhoneAttestation.class).setup().get();
        AccountTest.type(phone, R.id.ed_phoneNum, "13900000055");
        // Sending the code disables the button and shows the countdown.
        account.send(phone, R.id.image_get_code, SCORE);
        assertEquals("验证码已发送", AccountTest.toast());
        assertFalse(phone.findViewById(R.id.image_get_code).isEnabled());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.tv_time).getVisibility());
        // Reads the code the server generated for this number, so the test can type the right one
        // later.
        String code = tasks.codeSentTo("13900000055");

        // Picks a wrong code that differs from the real one whatever value the real one has.
        AccountTest.type(phone, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        account.send(phone, R.id.tv_ok, SCORE);
        assertEquals("验证码错误", AccountTest.toast());
        // A wrong code leaves the server's mobile_stat at 0.
        assertEquals(0, tasks.user("10001").getJSONObject("myTask").getIntValue("mobile_stat"));

        AccountTest.type(phone, R.id.ed_code, code);
        account.send(phone, R.id.tv_ok, SCORE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reward is reported in an AlertDialog message.
        assertEquals("获得20积分, 20金币", shadowOf(dialog).getMessage().toString());
        JSONObject stored = tasks.user("10001");
        assertEquals(1, stored.getJSONObject("myTask").getIntValue("mobile_stat"));
        // Gold is 320 both on the server and in the app's user, so the client also updated its
        // user from the reply.
        assertEquals("320", stored.getString("gold"));
        assertEquals(1, AppApplication.getInstance().getUserInfo().getMyTask().getMobile_stat());
        assertEquals("320", AppApplication.getInstance().getUserInfo().getGold());
    }

    @Test
    public void invitationCodeCountsForTheInviterWhenAFriendRegistersWithIt() throws Exception {
        login("zhangsan", "123456");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The code field itself is clicked; that click sends the verify_code request.
        account.send(invite, R.id.invite_code, "api.app-backend.example/api/app/verify_code.php");
        String code = text(invite, R.id.invite_code);
        assertEquals(tasks.user("10001").getString("inviteCode"), code);
        assertTrue(invite.findViewById(R.id.btn_invite).isEnabled());

        MierRegisterActivity register = Robolectric.buildActivity(MierRegisterActivity.class).setup().get();
        // Registering friend01 with the inviter's code is what credits user 10001.
        fill(register, "friend01", "pass123", code);
        account.send(register, R.id.textView_regist, "forum.example/api/2.0.3/logreg_json.php");
        assertEquals(1, tasks.user("10001").getJSONObject("myTask").getIntValue("yaoqing"));
        // pupilNum is compared as a string, as the server stores it.
        assertEquals("2", tasks.user("10001").getString("pupilNum"));
    }

    @Test
    public void registrationAddsTheUserAndLogsItIn() throws Exception {
        MierRegisterActivity register = Robolectric.buildActivity(MierRegisterActivity.class).setup().get();
        // lisi already exists, so the first attempt is refused and the screen stays open.
        fill(register, "lisi", "pass123", "");
        account.send(register, R.id.textView_regist, "forum.example/api/2.0.3/logreg_json.php");
        assertEquals("该用户名已被注册", AccountTest.toast());
        assertFalse(register.isFinishing());

        // The same screen is reused; fill overwrites every field before the second try.
        fill(register, "newbie", "pass123", "");
        account.send(register, R.id.textView_regist, "forum.example/api/2.0.3/logreg_json.php");
        // newbie is given the next id, 10004.
        JSONObject stored = tasks.user("10004");
        assertNotNull(stored);
        assertEquals("newbie", stored.getString("username"));
        assertTrue(AppApplication.getInstance().isLogin());
        assertEquals("10004", AppApplication.getInstance().getUserInfo().getId());
        assertTrue(register.isFinishing());
    }

    static void fill(MierRegisterActivity register, String name, String password, String code) {
        // Both password fields get the same value; the invite code may be an empty string.
        AccountTest.type(register, R.id.editText_use, name);
        AccountTest.type(register, R.id.editText_pass1, password);
        AccountTest.type(register, R.id.editText_pass2, password);
        AccountTest.type(register, R.id.editText_code, code);
    }
}
