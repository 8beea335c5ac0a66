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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/** Group H screens (issue 24): follow lists, the assist list, the install helper, the video player, an image page. */
@RunWith(RobolectricTestRunner.class)
public class GroupHScreensTest {

    static final String FOLLOWS = "api.newsserver.example/api/app/follow_data.php";

    @Before
    public void up() throws Exception {
        LunchActivity1Test.up();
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
        ListView list = (ListView) ((ViewGroup) a.findViewById(R.id.follow_view)).getChildAt(0);
        List<String> out = new ArrayList<>();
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
        assertEquals("[王五]", names(a).toString());
    }

    @Test
    public void myFollowListsTheUsersOfTheGivenId() throws Exception {
        Intent i = intent(MyFollowActivity.class).putExtra(MyFollowActivity.USER_ID_EXTRA, "10003");
        MyFollowActivity a = Robolectric.buildActivity(MyFollowActivity.class, i).setup().get();
        await(FOLLOWS, 1);
        assertEquals("[张三, 李四]", names(a).toString());
    }
}
