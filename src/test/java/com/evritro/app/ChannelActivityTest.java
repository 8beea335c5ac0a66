/*
 * Tests the channel-management screen under Robolectric in three ways: moving channels between the
 * "mine" and "more" grids by tapping, leaving with nothing changed, and reordering "mine" with a
 * long-press drag. Every test reads and writes the one ChannelManage store that manage() returns,
 * and names() turns it into a list of display names. restore() rebuilds the stored split after
 * each test, so every test starts from the same five channels. Class-level setup and teardown are
 * delegated to LunchActivity1Test, so its environment is shared by all tests here.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.ChannelItem;
import com.evritro.app.bean.ChannelManage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Channel management: ChannelActivity, opened from the home tab's "more columns" button. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    @BeforeClass
    public static void up() throws Exception {
        // Runs once before the class, so every test here starts in the environment that
        // LunchActivity1Test prepares.
        LunchActivity1Test.up();
    }

    @AfterClass
    public static void down() {
        // The matching class-level teardown, which runs after the last test here.
        LunchActivity1Test.down();
    }

    /** Puts the server's channel choice back (1..5 mine, as data.json's nav has it) for the tests run after these. */
    @After
    public void restore() {
        // Reads every channel before deleting, so rebuilding the split loses none of them,
        // whatever a test moved or reordered.
        ChannelManage m = manage();
        List<ChannelItem> all = m.getAllChannel();
        m.deleteAllChannel();
        List<ChannelItem> mine = new ArrayList<>(), more = new ArrayList<>();
        // Sorting by id undoes any drag reorder. For example, ids 1..6 become mine = 1..5 and more
        // = 6.
        all.sort((a, b) -> a.getId() - b.getId());
        for (ChannelItem c : all) {
            (c.getId() <= 5 ? mine : more).add(c);
        }
        // Both lists are saved in ascending id order, which gives the order 推荐, 热点, 科技, 体育, 娱乐
        // that the next test expects.
        m.saveUserChannel(mine);
        m.saveOtherChannel(more);
    }

    static ChannelManage manage() {
        // Bound to the application's SQL helper, so the tests see exactly what ChannelActivity
        // saved.
        return ChannelManage.getManage(AppApplication.getInstance().getSQLHelper());
    }

    static List<String> names(List<ChannelItem> items) {
        // Keeps list order, so the assertions check both membership and position.
        List<String> out = new ArrayList<>();
        for (ChannelItem c : items) {
            out.add(c.getNav_name());
        }
        return out;
    }

    static void tap(GridView grid, int position) {
        // The child index equals the adapter position only while the grid shows every row from
        // position 0. The item id passed is the position as well.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // One second of looper time lets posted work from the click run before the next tap or
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void movingChannelsSavesThemAndTheHomeStripFollows() throws Exception {
        MainActivitying main = HomeTabTest.startMain();
        main.findViewById(R.id.button_more_columns).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // Built from the captured intent, so the later receiveResult matches the request that main
        // made.
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, open.intent).setup().get();
        GridView mine = channels.findViewById(R.id.userGridView), more = channels.findViewById(R.id.otherGridView);

        // Position 2 in the starting order is 科技. After the move, 财经 sits at position 0 of "more".
        tap(mine, 2);   // 科技 to "more"
        tap(more, 0);   // 财经 to "mine"
        // Because the channels changed, leaving sets RESULT_OK, and the stored lists are checked
        // right after.
        channels.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
        assertEquals(Arrays.asList("推荐", "热点", "体育", "娱乐", "财经"), names(manage().getUserChannel()));
        assertEquals(Arrays.asList("科技"), names(manage().getOtherChannel()));
        for (ChannelItem moved : manage().getUserChannel()) {
            assertEquals(moved.getName(), "", moved.getUrl());
        }

        // Hands the result back to main, which rebuilds its tab strip from the saved channels.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
        List<String> strip = new ArrayList<>();
        MainActivityingTest.texts(HomeTabTest.tabs(main), strip);
        assertEquals(Arrays.asList("推荐", "热点", "体育", "娱乐", "财经"), strip);
        HomeTabTest.settle();
        assertEquals("今年首批返乡创业补贴发放到位", HomeTabTest.titles(HomeTabTest.list(main, 1)).get(0));
        // Child 4 of the strip is 财经, the channel moved in above. Its list must load that
        // channel's articles.
        HomeTabTest.tabs(main).getChildAt(4).performClick();
        HomeTabTest.settle();
        assertEquals("居民储蓄存款利率再次下调", HomeTabTest.titles(HomeTabTest.list(main, 5)).get(0));
    }

    @Test
    public void theFirstTwoStayAndLeavingUnchangedGivesNoResult() throws Exception {
        HomeTabTest.startMain();
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        GridView mine = channels.findViewById(R.id.userGridView);
        // Positions 0 and 1 (推荐, 热点) are fixed. Tapping them moves nothing, so the count stays 5.
        tap(mine, 0);
        tap(mine, 1);
        assertEquals(5, mine.getAdapter().getCount());
        channels.onBackPressed();
        // With no change there is no RESULT_OK, and the stored order is untouched.
        assertNotEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
        assertEquals(Arrays.asList("推荐", "热点", "科技", "体育", "娱乐"), names(manage().getUserChannel()));
    }

    @Test
    public void longPressAndDragReordersMyChannels() throws Exception {
        HomeTabTest.startMain();
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        GridView mine = channels.findViewById(R.id.userGridView);
        // Drags child 4 (娱乐) onto child 2 (科技). Both are taken before any move, so their bounds
        // are those of the starting layout.
        View from = mine.getChildAt(4), to = mine.getChildAt(2);
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling one second before the move lets the long press fire, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE,
                to.getLeft() + to.getWidth() / 2f, to.getTop() + to.getHeight() / 2f, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP,
                to.getLeft() + to.getWidth() / 2f, to.getTop() + to.getHeight() / 2f, 0));
        // Runs the posted drop work. 娱乐 is inserted at position 2, which pushes 科技 and 体育 one
        // place along.
        shadowOf(Looper.getMainLooper()).idle();
        channels.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
        assertEquals(Arrays.asList("推荐", "热点", "娱乐", "科技", "体育"), names(manage().getUserChannel()));
    }
}
