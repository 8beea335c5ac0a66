/*
 * Covers the user centre: the main screen's user tab, the two profile screens, other users' home
 * pages and the rank list, each against a fresh server seeded with users. Tests log in locally
 * with login, which stores a user whose gold is 1 until a server refresh replaces it, or with
 * loginAndStart, which also runs the splash so the user comes from the server. Checks then look at
 * what a screen shows, what the server kept, and what the next start reads back. await counts
 * requests to a path so repeated calls can be told apart. A small ContentProvider serves as the
 * gallery, so avatar uploads have a real JPEG to send.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.newview.activity.NewLoginActivity;
import com.evritro.app.util.PreferenceHelper;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.PullToZoomScrollViewEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** User centre: each test has a fresh stand-in server with the seeded users. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Before
    public void up() throws Exception {
        LunchActivity1Test.up();
        // Finishes activities still tracked from the previous test, so they cannot react to this
        // one.
        AppManager.getAppManager().finishAllActivity();
        // UserInfoStore and PreferenceHelper keep the preferences of the first test's application.
        UserInfoStore.getSharePf().edit().clear().commit();
        // Resets the profile change flags and their pending values, so a change saved in one test
        // does not show in the next.
        PreferenceHelper prefs = PreferenceHelper.getInstance(AppApplication.getInstance());
        prefs.putBoolean("ischangename", false);
        prefs.putBoolean("ischangenimg", false);
        prefs.putString("changename", "");
        prefs.putString("changeimg", "");
    }

    @After
    public void down() {
        LunchActivity1Test.down();
    }

    /** Logs in as LoginCallback does on success (here with a stale gold of 1). */
    static void login(String uid) {
        UserInfos u = new UserInfos();
        u.setId(uid);
        // A gold of 1 differs from the server's values, so seeing the server's gold shows that a
        // refresh happened.
        u.setGold("1");
        u.setSignDate(new ArrayList<String>());
        // Clears the cancel_login flag before the user is marked as logged in.
        UserInfoStore.saveSharePf("cancel_login", false);
        AppApplication.getInstance().setUserInfo(u);
        AppApplication.getInstance().setLogin(true);
        // The user is also saved to the store with an empty password, so screens and the splash
        // that read the store find it.
        UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), u, "", false);
    }

    /** Logs in, then starts the app: the splash refreshes the user from the server. */
    static void loginAndStart(String uid) throws Exception {
        login(uid);
        LunchActivity1Test.startSplash();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until hostPath has been requested n times in all, then runs what the replies posted. */
    static void await(String hostPath, int n) throws InterruptedException {
        // Polls up to 200 × 25 ms, about 5 s, comparing the count of exactly this path with n; the
        // loop stops early once it is reached.
        for (int i = 0; i < 200 && Collections.frequency(LunchActivity1Test.server.requests(), hostPath) < n; i++) {
            Thread.sleep(25);
        }
        // The extra 150 ms lets the reply post its callback before the main looper runs; an idle
        // run too early would miss it.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivitying> userTab() {
        ActivityController<MainActivitying> main = Robolectric.buildActivity(MainActivitying.class).setup();
        // Switches to the user tab and runs what the click posted.
        main.get().findViewById(R.id.main_user_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static UserInfoActivity1 openProfile(MainActivitying main) {
        main.findViewById(R.id.user_avatar).performClick();
        // The avatar opens the profile for a result; that same intent then starts the screen.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserInfoActivity1.class.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoActivity1.class, next.intent).setup().get();
    }

    // ---- the jobs ----

    @Test
    public void userTabShowsTheServersGoldAndCash() throws Exception {
        loginAndStart("10003");
        MainActivitying main = userTab().get();
        // The server's values have replaced the gold of 1 set at login.
        assertEquals("1800", text(main, R.id.user_ledou));
        // Cash shows with two decimals after the 零钱： prefix.
        assertEquals("零钱：20.00", text(main, R.id.tv_user_shouyi));
        assertEquals("王五", text(main, R.id.user_name));
    }

    @Test
    public void pullingTheUserTabRefreshesFromTheServer() throws Exception {
        login("10003");
        MainActivitying main = userTab().get();
        assertEquals("1", text(main, R.id.user_ledou));

        // Without a refresh the tab still shows the gold of 1 from login.
        PullToZoomScrollViewEx scroll = main.findViewById(R.id.scroll_view);
        long t = SystemClock.uptimeMillis();
        // A downward drag of 200 px (y 100 to 300) at x 50 is fed straight to the scroll view's
        // onTouchEvent.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_UP, 300}}) {
            scroll.onTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        await("api.rewardnews.example/api/userinfo.html", 1);
        assertEquals("1800", text(main, R.id.user_ledou));
        // The status text confirms the refresh ended in success.
        assertEquals("刷新成功", text(main, R.id.login_load_text));
    }

    @Test
    public void newNicknameIsSavedAndShowsAfterReopening() throws Exception {
        loginAndStart("10001");
        ActivityController<MainActivitying> main = userTab();
        UserInfoActivity1 profile = openProfile(main.get());
        assertEquals("张三", text(profile, R.id.user_name));
        ((EditText) profile.findViewById(R.id.user_name)).setText("张小三");
        ((EditText) profile.findViewById(R.id.user_lipay)).setText("zs@pay.example");
        // The title bar's function button saves the profile.
        profile.findViewById(R.id.page_head_function).performClick();
        await("api.service.example/api/update-profile.html", 1);
        assertTrue(profile.isFinishing());
        assertEquals("修改资料成功!", ShadowToast.getTextOfLatestToast());

        // Resuming the tab reads the user again, so the new nickname shows without a restart.
        main.pause().resume();
        assertEquals("张小三", text(main.get(), R.id.user_name));
        // later resumes refresh the tab again (here after the cash changed on another screen)
        AppApplication.getInstance().getUserInfo().setCash("9.99");
        main.pause().resume();
        assertEquals("零钱：9.99", text(main.get(), R.id.tv_user_shouyi));
        // The profile, opened again, also shows the saved nickname.
        assertEquals("张小三", text(openProfile(main.get()), R.id.user_name));
        // the next start reads the user back from the server
        LunchActivity1Test.startSplash();
        // Both fields came back from the server through the splash's refresh.
        assertEquals("张小三", AppApplication.getInstance().getUserInfo().getNickname());
        assertEquals("zs@pay.example", AppApplication.getInstance().getUserInfo().getAccountBinde());
    }

    /** The gallery: one picture whose file is photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by galleryPhoto before the provider is registered; query answers every request with
         * this one path.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // One column, DATA, which holds the picture's file path.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {photo.getAbsolutePath()});
            return c;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void galleryPhoto() throws Exception {
        // An 800 × 600 JPEG at quality 90 in the cache dir gives the upload real image data.
        Gallery.photo = new File(AppApplication.getInstance().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(Gallery.photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The gallery's picture chosen from the avatar dialog that a click on the profile's avatarRow opens. */
    static void pickFromGallery(Activity profile, int avatarRow) {
        profile.findViewById(avatarRow).performClick();
        // iv_images in the avatar dialog chooses the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_images).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Feeds the pick result back with a media URI that Gallery answers.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndItsUrlShows() throws Exception {
        galleryPhoto();
        loginAndStart("10002");
        ActivityController<MainActivitying> main = userTab();
        UserInfoActivity1 profile = openProfile(main.get());
        // the first upload fails: the retry sends the picture again
        LunchActivity1Test.failOnce("/api/edit-avatar.html");
        pickFromGallery(profile, R.id.rl_userset_avatar);
        // Two waits: the first for the failed upload, the second for the retry.
        await("api.service.example/api/edit-avatar.html", 1);
        await("api.service.example/api/edit-avatar.html", 2);
        String url = AppApplication.getInstance().getUserInfo().getAvatar();
        // The URL has the server's upload path and the uid, followed by a part the test cannot
        // predict, so only the prefix is checked.
        assertTrue(url, url.startsWith("http://api.service.example/upload/avatar/10002_"));

        // back on the user tab the new avatar is loaded from its URL
        profile.onBackPressed();
        main.pause().resume();
        // The tab loads the avatar from the server, so its host and path appear among the
        // requests.
        await(url.substring("http://".length()), 1);
        assertTrue(LunchActivity1Test.server.requests().contains(url.substring("http://".length())));
    }

    @Test
    public void oldProfileChangesNicknamePasswordAndAvatar() throws Exception {
        galleryPhoto();
        loginAndStart("10001");
        // Stores the password 123456 alongside the user before the old profile screen opens.
        UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), AppApplication.getInstance().getUserInfo(), "123456", false);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.re_nickname).performClick();
        AlertDialog nickname = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nickname.findViewById(android.R.id.edit)).setText("张老三");
        nickname.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its button's click
        await("service.example/api/app/edit_info.php", 1);
        assertEquals("张老三", text(profile, R.id.re_nickname_text));

        profile.findViewById(R.id.re_account).performClick();
        android.app.Dialog pass = ShadowDialog.getLatestDialog();
        ((EditText) pass.findViewById(R.id.editText_pass1)).setText("newpass3");
        ((EditText) pass.findViewById(R.id.editText_pass2)).setText("newpass3");
        // Both password fields hold the same new value when the change is sent.
        pass.findViewById(R.id.textView_ok).performClick();
        await("forum.example/api/edit_info.php", 1);

        pickFromGallery(profile, R.id.image_useicon);
        await("forum.example/api/2.0.3/edit_img.php", 1);
        String url = AppApplication.getInstance().getUserInfo().getUserImg();
        assertTrue(url, url.startsWith("http://forum.example/upload/avatar/10001_"));

        // the store keeps all three: the next start reads them back, and the new password logs in
        int starts = Collections.frequency(LunchActivity1Test.server.requests(), "service.example/api/userinfo.html");
        LunchActivity1Test.startSplash();
        await("service.example/api/userinfo.html", starts + 1);
        assertEquals("张老三", AppApplication.getInstance().getUserInfo().getNickname());
        assertEquals(url, AppApplication.getInstance().getUserInfo().getUserImg());
        // Logging in by phone with the new password shows the server kept it; the stored user then
        // holds that password.
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("newpass3");
        login.findViewById(R.id.tv_login).performClick();
        await("server.example/api/mobile-login.html", 1);
        assertEquals("newpass3", UserInfoStore.getUserInfo().getPassword());
    }

    @Test
    public void anotherUsersPageFollowsAndUnfollows() throws Exception {
        loginAndStart("10001");
        String page = "api.app.example/api/app/follow_data.php", follow = "api.app.example/api/app/user_follow.php";
        // Viewing user 10002 as 10001.
        OtherHomePageActivity other = openHomePage("10002", "10001");
        await(page, 1);
        assertEquals("李四", text(other, R.id.txt_nickname));
        assertEquals("粉丝 1", text(other, R.id.txt_tab3));

        other.findViewById(R.id.btn_follow_container).performClick();
        await(follow, 1);
        // Following raises the fan count by one and swaps the button to unfollow.
        assertEquals("粉丝 2", text(other, R.id.txt_tab3));
        assertEquals(View.VISIBLE, other.findViewById(R.id.btn_unfollow).getVisibility());

        // the server kept it: the page opened again shows the follow, and unfollows
        other = openHomePage("10002", "10001");
        await(page, 2);
        assertEquals("粉丝 2", text(other, R.id.txt_tab3));
        other.findViewById(R.id.btn_follow_container).performClick();
        await(follow, 2);
        assertEquals("粉丝 1", text(other, R.id.txt_tab3));
        // Unfollowing lowers the count again and brings back the follow button.
        assertEquals(View.VISIBLE, other.findViewById(R.id.btn_follow).getVisibility());
    }

    @Test
    public void aRefusedFollowShowsTheErrorAndEndsTheProgress() throws Exception {
        loginAndStart("10001");
        // Both pages are opened before either follows, so both start by offering to follow.
        OtherHomePageActivity first = openHomePage("10002", "10001"), second = openHomePage("10002", "10001");
        await("api.app.example/api/app/follow_data.php", 2);
        first.findViewById(R.id.btn_follow_container).performClick();
        await("api.app.example/api/app/user_follow.php", 1);
        // the second page still offers to follow, which the server refuses
        second.findViewById(R.id.btn_follow_container).performClick();
        await("api.app.example/api/app/user_follow.php", 2);
        assertEquals("操作失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        // The progress dialog is dismissed when the follow fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The refused page keeps its fan count.
        assertEquals("粉丝 1", text(second, R.id.txt_tab3));
    }

    @Test
    public void rankOfAnotherUserIsShownInTheRankList() throws Exception {
        loginAndStart("10001");
        OtherHomePageActivity other = openHomePage("10003", "10001");
        await("api.app.example/api/app/follow_data.php", 1);
        assertEquals("上士", text(other, R.id.txt_junxian));
        other.findViewById(R.id.linear_junxian).performClick();
        RankActivity rank = Robolectric.buildActivity(RankActivity.class,
                shadowOf(other).getNextStartedActivity()).setup().get();
        android.widget.ListView list = rank.findViewById(R.id.listView);
        // The rank list has 19 entries.
        assertEquals(19, list.getAdapter().getCount());
        // Row 14 (19 − 5) is the one named 上士, and it is the selected row.
        View row = list.getAdapter().getView(19 - 5, null, list);
        assertEquals("上士", ((TextView) row.findViewById(R.id.rank_name)).getText().toString());
        assertTrue(row.isSelected());
    }

    /** Opens a user's page as a comment's avatar does (CommentAdapter.user_page). */
    static OtherHomePageActivity openHomePage(String userId, String myUserId) {
        Intent intent = new Intent(AppApplication.getInstance(), OtherHomePageActivity.class);
        intent.putExtra("intent_key_str_user_id", userId);
        intent.putExtra("intent_key_str_my_user_id", myUserId);
        return Robolectric.buildActivity(OtherHomePageActivity.class, intent).setup().get();
    }

    // ---- rules and error paths ----

    @Test
    public void emptyNicknameIsRefusedByTheServer() throws Exception {
        loginAndStart("10003");
        UserInfoActivity1 profile = openProfile(userTab().get());
        ((EditText) profile.findViewById(R.id.user_name)).setText("  ");
        profile.findViewById(R.id.page_head_function).performClick();
        await("api.service.example/api/update-profile.html", 1);
        // A refused change shows no success toast.
        assertNotEquals("修改资料成功!", ShadowToast.getTextOfLatestToast());
        // Neither the store nor the next start has the blank nickname.
        assertEquals("王五", UserInfoStore.getUserInfo().getNickname());
        LunchActivity1Test.startSplash();
        assertEquals("王五", AppApplication.getInstance().getUserInfo().getNickname());
    }
}
