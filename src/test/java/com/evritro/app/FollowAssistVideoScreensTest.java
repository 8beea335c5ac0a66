/*
 * Robolectric tests for the follow lists, the assist list, the install helper, the video player
 * and one image page, run against the local server that LunchActivity1Test starts and stops around
 * each test. Views are read through their ids and adapters, often by building rows by hand, and
 * actions not run under Robolectric are driven directly. Drawing frames, downloads and media
 * playback are replaced by reflective calls, set static values, media-shadow callbacks and timed
 * looper idling. await and text come from ArticleTest.
 */
package com.evritro.app;

import static com.evritro.app.ArticleTest.await;
import static com.evritro.app.ArticleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.config.AppConfig;
import com.evritro.app.detail.ImageDetailFragment;
import com.evritro.app.util.DownloadManager;
import com.evritro.app.view.FullVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/** Follow lists, the assist list, the install helper, the video player, an image page. */
@RunWith(RobolectricTestRunner.class)
public class FollowAssistVideoScreensTest {

    /**
     * The follow-data path both follow screens request, awaited before their rows are read.
     */
    static final String FOLLOWS = "api.newsserver.example/api/app/follow_data.php";

    @Before
    public void up() throws Exception {
        LunchActivity1Test.up();
        // Activities left from earlier tests are finished, so started intents and lookups belong
        // to this test.
        AppManager.getAppManager().finishAllActivity();
    }

    @After
    public void down() {
        LunchActivity1Test.down();
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(AppApplication.getInstance(), screen);
    }

    /** The nick names that the follow list's rows show. */
    static List<String> names(Activity a) {
        // The list is the first child of the follow_view container, not a view with its own id.
        ListView list = (ListView) ((ViewGroup) a.findViewById(R.id.follow_view)).getChildAt(0);
        List<String> out = new ArrayList<>();
        // Each row is built with getView and a null convert view, so all rows are read even
        // without layout. A null adapter gives an empty list.
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
            out.add(((TextView) list.getAdapter().getView(p, null, list).findViewById(R.id.user_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void attentionListsTheUsersIFollow() throws Exception {
        Intent i = intent(AttentionActivity.class).putExtra(AttentionActivity.INTENT_KEY_MY_USER_ID, "10001");
        AttentionActivity a = Robolectric.buildActivity(AttentionActivity.class, i).setup().get();
        await(FOLLOWS, 1);
        assertEquals("我的关注", text(a, R.id.textView_apptitle));
        // The title and the one followed name come from the server's seeded follow data for user
        // 10001.
        assertEquals("[王五]", names(a).toString());
    }

    @Test
    public void myFollowListsTheUsersOfTheGivenId() throws Exception {
        Intent i = intent(MyFollowActivity.class).putExtra(MyFollowActivity.USER_ID_EXTRA, "10003");
        MyFollowActivity a = Robolectric.buildActivity(MyFollowActivity.class, i).setup().get();
        await(FOLLOWS, 1);
        // The given user id picks which user's follows are listed, here two names.
        assertEquals("[张三, 李四]", names(a).toString());
    }

    @Test
    public void assistListStopsRefreshingWhenPulled() throws Exception {
        UserCentreTest.login("10001");
        AppApplication.getInstance().getUserInfo().setNickname("张三");
        AssistActivity a = Robolectric.buildActivity(AssistActivity.class, intent(AssistActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.assListView);
        // The assist list shows 12 rows. Row 0's rank text is the fifth entry of
        // militaryRankNames, and its name is the logged-in nickname set above.
        assertEquals(12, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(AppConfig.militaryRankNames[4], ((TextView) row.findViewById(R.id.rankTextView)).getText().toString());
        assertEquals("张三", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        // the liker's avatar opens the liker's page
        row.findViewById(R.id.other_imageViw).performClick();
        // The avatar click starts a page whose user-id extra is "1", the liker's id.
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("intent_key_str_user_id"));
        // the user pulls the list down: the layout starts a refresh, which the screen ends
        SwipeRefreshLayout refresh = a.findViewById(R.id.assSwipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 10 and moves in 30 px steps to 400 before lifting, far enough for
        // the layout to begin a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(refresh.isRefreshing());
        // Robolectric draws no frames: end the spinner's move as the last frame would, which tells the screen
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int c = 0; c < refresh.getChildCount(); c++) {
            if (refresh.getChildAt(c).getAnimation() != null) {
                animationEnd.invoke(refresh.getChildAt(c));
            }
        }
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void installHelperWaitsForTheDownloadThenOffersTheInstall() throws Exception {
        Context app = AppApplication.getInstance();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String target = new File(app.getCacheDir(), "demo.apk").getPath();
        // initNotify posts one notification under the id held in DownloadManager.context, which is
        // later used to fetch it.
        new DownloadManager(app).initNotify(DownloadManager.context, "示例应用", target);
        assertEquals(1, shadowOf(nm).size());
        AppConfig.pendingCode = 0; // still downloading
        // the download's notification, tapped, opens the install helper for that file
        Intent i = shadowOf(shadowOf(nm).getNotification(DownloadManager.context).contentIntent).getSavedIntent();
        assertEquals(FixAppActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(target, i.getStringExtra("target"));
        FixAppActivity a = Robolectric.buildActivity(FixAppActivity.class, i).setup().get();
        assertEquals("应用安装", text(a, R.id.page_head_title));
        // With pendingCode 0 the helper keeps its progress dialog open.
        assertTrue(a.progressDialog.isShowing());

        AppConfig.pendingCode = 2; // the download has finished
        // After pendingCode is set to 2, two seconds of looper time let the helper see the
        // finished download. It closes the dialog, clears the notification and offers the install.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.progressDialog.isShowing());
        assertEquals(0, shadowOf(nm).size());
        List<String> shown = new ArrayList<>();
        MainActivityingTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("最新版应用 示例应用\n已经下载完成!是否安装?"));
    }

    @Test
    public void videoPlaysPausesAndShowsItsTimes() throws Exception {
        Intent i = intent(VideoActivity.class).putExtra("videoUrl", "http://video.news.example/play/4201.mp4");
        VideoActivity a = Robolectric.buildActivity(VideoActivity.class, i).setup().get();
        assertEquals("视频加载中...", text(a, R.id.text_loading));
        FullVideoView video = a.findViewById(R.id.videoView);
        ShadowVideoView player = shadowOf(video);
        // A duration of 65000 ms is shown as "01:05" once the prepared callback is run by hand and
        // 600 ms of looper time pass.
        player.setDuration(65000);
        player.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, a.findViewById(R.id.text_loading).getVisibility());
        assertTrue(video.isPlaying());
        CheckBox play = a.findViewById(R.id.video_play_btn);
        assertTrue(play.isChecked());
        assertEquals("01:05", text(a, R.id.text_all_time));
        assertEquals("00:00", text(a, R.id.text_current_time));

        play.performClick(); // pause
        assertFalse(video.isPlaying());
        // the user drags the seek bar to 0:30: playback goes on from there
        SeekBar seek = a.findViewById(R.id.seekBar1);
        // The seek is done through the activity's own tracking callbacks. Progress 30000 ms means
        // "00:30", and playback resumes with the play box checked.
        a.onStartTrackingTouch(seek);
        seek.setProgress(30000);
        a.onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(video.isPlaying() && play.isChecked());
        assertEquals("00:30", text(a, R.id.text_current_time));

        // the controls hide after 5 s; a tap on the video shows them again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, a.findViewById(R.id.re_video).getVisibility());
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_video).getVisibility());
    }

    @Test
    public void imagePageZoomsOnDoubleTapAndBlocksGoingBackWhileZoomed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageDetailFragment page = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putInt("img_type", 0);
        args.putInt("img_position", 0);
        args.putString("img_url", "http://img.news.example/gallery/4001/1.png");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        PhotoView photo = (PhotoView) ((ViewGroup) page.getView().findViewById(R.id.re_content)).getChildAt(0);
        // The loop runs at least once so the fragment is laid out, then up to 100 times at 30 ms
        // until PhotoView has a drawable.
        for (int n = 0; n == 0 || n < 100 && photo.getDrawable() == null; n++) { // laid out, and the image shown
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, page.getView().findViewById(R.id.crpv).getVisibility());
        // At scale 1 the page allows going back. When zoomed, isGoBack is false until a second
        // double tap returns the scale to 1.
        assertTrue(page.isGoBack());

        doubleTap(photo);
        assertTrue(photo.getScale() > 1f);
        assertFalse(page.isGoBack());
        doubleTap(photo);
        assertEquals(1f, photo.getScale(), 0.01f);
        assertTrue(page.isGoBack());
    }

    /** Two taps 100 ms apart, then the zoom animation runs to its end. */
    static void doubleTap(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Each tap is a 20 ms press. The two taps start 100 ms apart, close enough to count as a
        // double tap.
        for (long at : new long[] {t, t + 100}) {
            v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        // Thirty rounds of 20 ms sleep plus 20 ms of looper time, 600 ms of each, let the zoom
        // animation reach its end scale.
        for (int n = 0; n < 30; n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
