/*
 * Robolectric tests that drive the account screens end to end: SMS-code registration, logging in
 * and out, resetting and changing passwords, binding or changing a phone, a cancelled third-party
 * login and the older login screens. Each test talks to the server started in up() and reads
 * issued SMS codes back through AccountRoutes. Replies arrive off the main thread, so send and
 * awaitReply poll the server's request log for the expected host and path, then idle the main
 * looper so callbacks, toasts and follow-up screens run before the asserts. Shared static state is
 * reset around every test.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.newview.activity.NewGetPWDActivity;
import com.evritro.app.newview.activity.NewLoginActivity;
import com.evritro.app.newview.activity.NewRegisterActivity;
import com.evritro.app.newview.activity.NewUpdatePWDActivity;
import com.evritro.app.newview.activity.UpDatePhoneActivity;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import server.AccountRoutes;
import server.StandInServer;

/** Accounts: each test has a fresh stand-in server with the seeded users. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    StandInServer server;

    @Before
    public void up() throws Exception {
        server = StandInServer.startAsProxy();
        // Finishes every activity AppManager still holds from an earlier test.
        AppManager.getAppManager().finishAllActivity();
        // UserInfoStore keeps the preferences object of the first test's application: start logged out.
        UserInfoStore.getSharePf().edit().clear().commit();
        // ToastUtil.makeText skips a repeat of its last text within 2 s, which spans tests.
        Field last = ToastUtil.class.getDeclaredField("mLastStr");
        // The field is not public, so reflection with setAccessible is needed; it is static, so it
        // is set with a null instance.
        last.setAccessible(true);
        last.set(null, "");
    }

    @After
    public void down() {
        // Stopped after each test so the next up() starts with an empty request log.
        server.stop();
        UserInfoStore.getSharePf().edit().clear().commit(); // the next test class starts logged out too
    }

    // ---- the jobs ----

    @Test
    public void registerWithSmsCodeThenLogOutAndLogIn() throws Exception {
        // Built logged out because up() cleared the store, so the user button starts the login
        // screen rather than showing the user page.
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        main.findViewById(R.id.main_user_btn).performClick();
        // The intent is kept because the later receiveResult calls must name the request that
        // started login.
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        NewLoginActivity login = open(loginIntent, NewLoginActivity.class);
        login.findViewById(R.id.rl_register).performClick();
        NewRegisterActivity register = next(login, NewRegisterActivity.class);
        register.findViewById(R.id.tv_xieyi).performClick(); // 用户注册协议
        // The agreement link only starts AboutActivity; the register screen stays open for the
        // rest of the flow.
        assertEquals(AboutActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        type(register, R.id.phone_number, "13900000011");
        send(register, R.id.send_yanzhengma, "server.example/api/sendmsg.html");
        assertEquals("验证码已发送", toast());
        // codeSentTo returns the code the server issued for that number, so the test types what
        // the SMS would carry.
        type(register, R.id.phone_yanzhengma, AccountRoutes.of(server).codeSentTo("13900000011"));
        type(register, R.id.login_pwd, "pass123");
        send(register, R.id.tv_register, "server.example/api/mobile-register.html");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        UserInfos stored = UserInfoStore.getUserInfo();
        assertEquals("13900000011", stored.getPhone());
        assertEquals("pass123", stored.getPassword());
        assertTrue(AppApplication.getInstance().isLogin());
        // Registration finishes both the register and login screens and leaves the main screen
        // running.
        assertTrue(register.isFinishing() && login.isFinishing() && !main.isFinishing());
        // Main gets a cancelled result for the login request, yet the next click opens no screen
        // and shows userFragment, because the login state comes from the store.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.main_user_btn).performClick();
        // Idling runs the posted fragment transaction before the visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.userFragment.isVisible());

        // 退出登录: 我的 → 设置 → 退出
        main.userFragment.getView().findViewById(R.id.user_shezhi_head).performClick();
        Intent setIntent = shadowOf(main).getNextStartedActivity();
        SetActivity set = open(setIntent, SetActivity.class);
        set.findViewById(R.id.tv_usercancel).performClick();
        assertFalse(AppApplication.getInstance().isLogin());
        // Logging out also sets the stored cancel_login flag.
        assertTrue(UserInfoStore.getSharePf("cancel_login", false));
        assertTrue(set.isFinishing());
        // The settings screen's own result code and intent are passed back to main.
        shadowOf(main).receiveResult(setIntent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        main.findViewById(R.id.main_shoutu_zhuanq).performClick();
        // Now logged out, this tab button starts the login screen.
        loginIntent = shadowOf(main).getNextStartedActivity();

        // 登录
        login = open(loginIntent, NewLoginActivity.class);
        type(login, R.id.phone_number, "13900000011");
        type(login, R.id.login_pwd, "pass123");
        send(login, R.id.tv_login, "server.example/api/mobile-login.html");
        assertEquals("登录成功", toast());
        assertTrue(AppApplication.getInstance().isLogin());
        // Logging in restores the same user id that registration stored.
        assertEquals(stored.getId(), UserInfoStore.getUserInfo().getId());
        assertTrue(login.isFinishing());
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // After a successful login result main shows homeFragment, and the tab button that opened
        // login now switches to apprenticeFragment without starting any screen.
        assertTrue(main.homeFragment.isVisible());
        main.findViewById(R.id.main_shoutu_zhuanq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.apprenticeFragment.isVisible());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        // A seeded account typed with a password it does not have: the toast shows the server's
        // message and the login screen stays open.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.phone_number, "13800000001");
        type(login, R.id.login_pwd, "654321");
        send(login, R.id.tv_login, "server.example/api/mobile-login.html");
        assertEquals("密码错误", toast());
        assertFalse(AppApplication.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.wangji_pwd).performClick();
        NewGetPWDActivity getPwd = next(login, NewGetPWDActivity.class);
        type(getPwd, R.id.phone_number, "13800000002");
        send(getPwd, R.id.send_yanzhengma, "server.example/api/sendmsg.html");
        type(getPwd, R.id.phone_yanzhengma, AccountRoutes.of(server).codeSentTo("13800000002"));
        send(getPwd, R.id.tv_next, "server.example/api/find-pwd.html");
        NewUpdatePWDActivity setPwd = next(getPwd, NewUpdatePWDActivity.class);
        // Reached from the forgot-password flow, the change screen hides the old-password row;
        // opened from the profile, it shows it.
        assertEquals(View.GONE, setPwd.findViewById(R.id.ll_jiumima).getVisibility());
        type(setPwd, R.id.pwd_new, "newpass1");
        type(setPwd, R.id.pwd_new1, "newpass1");
        send(setPwd, R.id.tv_queding, "server.example/api/reset-pwd.html");
        assertEquals("密码修改成功!", toast());
        // Saving finishes both reset screens and returns to the same login screen, which is then
        // reused.
        assertTrue(setPwd.isFinishing() && getPwd.isFinishing() && !login.isFinishing());

        type(login, R.id.phone_number, "13800000002");
        type(login, R.id.login_pwd, "newpass1");
        send(login, R.id.tv_login, "server.example/api/mobile-login.html");
        // After login the stored nickname is the seeded user's, so the reset changed the existing
        // account rather than creating one.
        assertEquals("李四", UserInfoStore.getUserInfo().getNickname());
        assertTrue(AppApplication.getInstance().isLogin());
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        UserInfoActivity1 profile = profileOf("10001", "13800000001");
        profile.findViewById(R.id.rl_update_pwd).performClick();
        NewUpdatePWDActivity change = next(profile, NewUpdatePWDActivity.class);
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_jiumima).getVisibility());
        type(change, R.id.pwd_jiu, "000000");
        type(change, R.id.pwd_new, "changed1");
        type(change, R.id.pwd_new1, "changed1");
        // A wrong old password keeps the screen open, so the second attempt reuses it.
        send(change, R.id.tv_queding, "server.example/api/edit-pwd.html");
        assertEquals("原密码错误", toast());
        assertFalse(change.isFinishing());
        type(change, R.id.pwd_jiu, "123456");
        send(change, R.id.tv_queding, "server.example/api/edit-pwd.html");
        assertEquals("密码修改成功!", toast());
        assertTrue(change.isFinishing());

        // A fresh login screen shows the server now accepts the new password.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.phone_number, "13800000001");
        type(login, R.id.login_pwd, "changed1");
        send(login, R.id.tv_login, "server.example/api/mobile-login.html");
        assertEquals("登录成功", toast());
    }

    @Test
    public void bindPhoneWithACode() throws Exception {
        // A cached user with no phone gets the bind label; changePhoneWithACode shows the other
        // label for a user with a phone.
        UserInfoActivity1 profile = profileOf("10003", "");
        assertEquals("绑定", ((TextView) profile.findViewById(R.id.user_phone_bang)).getText().toString());
        profile.findViewById(R.id.user_phone_bang).performClick();
        BinDingPhonectivity bind = next(profile, BinDingPhonectivity.class);
        type(bind, R.id.binding_phone, "13900000033");
        // This screen posts to a different host than the login screens; send matches host and
        // path, so the host must be the right one.
        send(bind, R.id.binding_send_code, "api.app.example/api/sendmsg.html");
        type(bind, R.id.binding_code, AccountRoutes.of(server).codeSentTo("13900000033"));
        send(bind, R.id.bindingcommit, "api.app.example/api/bindphone.html");
        assertEquals("绑定成功", toast());
        assertEquals("13900000033", UserInfoStore.getUserInfo().getPhone());
    }

    @Test
    public void changePhoneWithACode() throws Exception {
        UserInfoActivity1 profile = profileOf("10001", "13800000001");
        assertEquals("更换", ((TextView) profile.findViewById(R.id.user_phone_bang)).getText().toString());
        profile.findViewById(R.id.user_phone_bang).performClick();
        UpDatePhoneActivity change = next(profile, UpDatePhoneActivity.class);
        type(change, R.id.yuan_phone_number, "13800000001");
        type(change, R.id.phone_number, "13900000034");
        send(change, R.id.send_yanzhengma, "api.app.example/api/sendmsg.html");
        type(change, R.id.phone_yanzhengma, AccountRoutes.of(server).codeSentTo("13900000034"));
        send(change, R.id.tv_next, "api.app.example/api/edit-mobile.html");
        assertEquals("手机更换成功", toast());
        assertTrue(change.isFinishing());
        assertEquals("13900000034", UserInfoStore.getUserInfo().getPhone());
        // Both the stored user and the in-memory user get the new number.
        assertEquals("13900000034", AppApplication.getInstance().getUserInfo().getPhone());

        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.phone_number, "13900000034");
        type(login, R.id.login_pwd, "123456");
        send(login, R.id.tv_login, "server.example/api/mobile-login.html");
        assertEquals("登录成功", toast());
    }

    @Test
    public void thirdPartyLoginCancelledLeavesTheUserLoggedOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.scrollView_login).getVisibility());
        login.findViewById(R.id.textView_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the third-party button is clicked and the looper idles, the dialog held in
        // com.umeng.socialize.Config is not showing, and no user is logged in or stored.
        assertFalse(com.umeng.socialize.Config.dialog.isShowing());
        assertFalse(AppApplication.getInstance().isLogin());
        assertNull(UserInfoStore.getUserInfo());
        assertFalse(login.isFinishing());
    }

    @Test
    public void oldScreensRegisterResetThePasswordAndLogIn() throws Exception {
        LoginActivity1 login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
        login.findViewById(R.id.user_zhuce).performClick();
        RegisterActivity1 register = next(login, RegisterActivity1.class);
        type(register, R.id.binding_phone, "13800000001");
        send(register, R.id.binding_send_code, "api.app-server.example/api/sendmsg.html");
        // A number that is already registered is refused when asking for a code; the same screen
        // is then reused with another number.
        assertEquals("该手机号已注册", toast()); // a registration code
        type(register, R.id.binding_phone, "13900000014");
        send(register, R.id.binding_send_code, "api.app-server.example/api/sendmsg.html");
        type(register, R.id.binding_code, AccountRoutes.of(server).codeSentTo("13900000014"));
        type(register, R.id.user_pwd, "pass123");
        // Clearing the code field must leave the password intact, so only the code is typed again.
        register.findViewById(R.id.binding_code_delete).performClick();
        assertEquals("pass123", ((EditText) register.findViewById(R.id.user_pwd)).getText().toString());
        type(register, R.id.binding_code, AccountRoutes.of(server).codeSentTo("13900000014"));
        send(register, R.id.bindingcommit, "api.app-server.example/api/mobile-register.html");
        assertEquals("注册成功", toast());
        assertEquals("13900000014", UserInfoStore.getUserInfo().getPhone());

        login.findViewById(R.id.user_resetpwd).performClick();
        ResetPwdActivity reset = next(login, ResetPwdActivity.class);
        type(reset, R.id.binding_phone, "13900000014");
        send(reset, R.id.binding_send_code, "api.app-server.example/api/sendmsg.html");
        type(reset, R.id.binding_code, AccountRoutes.of(server).codeSentTo("13900000014"));
        type(reset, R.id.user_pwd, "newpass2");
        // The password clear button leaves the code field as it was, so only the password is typed
        // again.
        reset.findViewById(R.id.pwd_code_delete).performClick();
        assertEquals(AccountRoutes.of(server).codeSentTo("13900000014"), ((EditText) reset.findViewById(R.id.binding_code)).getText().toString());
        type(reset, R.id.user_pwd, "newpass2");
        send(reset, R.id.bindingcommit, "api.app-server.example/api/find-pwd.html");
        // The reply to find-pwd makes this screen send reset-pwd on its own. A baseline of 0 is
        // right because the server is new for this test.
        awaitReply("api.app-server.example/api/reset-pwd.html", 0);
        assertEquals("密码修改成功!", toast());
        assertTrue(reset.isFinishing());

        // Clears both the stored and the in-memory user so the old login screen logs in from
        // scratch.
        UserInfoStore.getSharePf().edit().clear().commit();
        AppApplication.getInstance().setUserInfo(null);
        type(login, R.id.user_name, "13900000014");
        type(login, R.id.user_pwd, "newpass2");
        // The old login screen posts to the same login host and path as the new screens.
        send(login, R.id.user_login, "server.example/api/mobile-login.html");
        assertEquals("登录成功", toast());
        assertTrue(AppApplication.getInstance().isLogin());
        assertEquals("13900000014", UserInfoStore.getUserInfo().getPhone());
        assertTrue(login.isFinishing());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        register.findViewById(R.id.send_yanzhengma).performClick();
        assertEquals("亲,您没有填写手机号哦", toast());
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.login_pwd, "123456");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("手机号不能为空!", toast());
        // Waits briefly so any request sent in the background would already be in the log when it
        // is checked.
        Thread.sleep(100);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void registerWithAWrongCodeShowsTheServersMessage() throws Exception {
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        type(register, R.id.phone_number, "13900000012");
        send(register, R.id.send_yanzhengma, "server.example/api/sendmsg.html");
        // Appending a digit makes the code wrong while the rest of the form stays valid.
        type(register, R.id.phone_yanzhengma, AccountRoutes.of(server).codeSentTo("13900000012") + "0");
        type(register, R.id.login_pwd, "pass123");
        send(register, R.id.tv_register, "server.example/api/mobile-register.html");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppApplication.getInstance().isLogin());
        assertFalse(register.isFinishing());
    }

    // ---- helpers ----

    /** The profile screen as Home's avatar opens it for a user cached as logged in. */
    UserInfoActivity1 profileOf(String id, String phone) throws Exception {
        // Stores the user as logged in with cancel_login false and clears the in-memory copy, so
        // only the stored copy is left.
        UserInfos cached = new UserInfos();
        cached.setId(id);
        cached.setPhone(phone);
        UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), cached, "", false);
        UserInfoStore.saveSharePf("cancel_login", false);
        AppApplication.getInstance().setUserInfo(null);
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        // The left title button of homeFragment opens the profile.
        main.homeFragment.getView().findViewById(R.id.title_bar_top_btn_left).performClick();
        return next(main, UserInfoActivity1.class);
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checks the intent's target first, so a wrong navigation fails with both class names
        // rather than with a cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once.
        return open(shadowOf(from).getNextStartedActivity(), type);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view, waits until the server has answered hostPath once more, then runs the reply. */
    void send(Activity a, int id, String hostPath) throws InterruptedException {
        // Counting earlier requests to the same host and path first means an older reply cannot
        // end the wait.
        int before = Collections.frequency(server.requests(), hostPath);
        a.findViewById(id).performClick();
        awaitReply(hostPath, before);
    }

    /** Waits until the server has answered hostPath more than before times, then runs the reply. */
    void awaitReply(String hostPath, int before) throws InterruptedException {
        // Polls for at most 200 × 25 ms, about 5 s.
        for (int i = 0; i < 200 && Collections.frequency(server.requests(), hostPath) == before; i++) {
            Thread.sleep(25);
        }
        assertTrue("no request to " + hostPath, Collections.frequency(server.requests(), hostPath) > before);
        // Ten rounds of 20 ms sleeping and idling let replies posted from background threads reach
        // the main looper, along with any follow-up work they post.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the last toast; ToastUtil.makeText shows its text in a view of its own. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Falls back to the plain toast text when the latest toast has no view or no text1 child.
        TextView text = t.getView() == null ? null : t.getView().findViewById(android.R.id.text1);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
