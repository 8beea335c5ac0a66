/*
 * Drives the favourites, shares and recommendations lists of user 10003, and the empty shares list
 * of 10002, through synthesised touch gestures and the title bar's clear action. Each check looks
 * both at the rows on screen and at the list the server now holds. Set-up is borrowed from
 * ArticleTest, which also supplies login and await. The helpers open a screen and wait for its
 * first list request, collect the rendered texts, read stored ids from the server, and perform a
 * swipe. The tests follow one order: open, check the first page, swipe-delete the first row, wait
 * for the server call, then clear.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.evritro.app.base.BaseSwipeMenuListActivity;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.view.swipemenulistview.SwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The swipe-menu lists of the stand-in's data: favourites, my shares and my recommendations of 10003. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListsTest {

    /**
     * Host and path prefix of the list requests; a page name is appended before waiting on it.
     */
    static final String SERVER = "domain.example/test/";

    @Before
    public void up() throws Exception {
        // Reuses ArticleTest's per-test setup; down tears it down through LunchActivity1Test.
        new ArticleTest().up();
    }

    @After
    public void down() {
        LunchActivity1Test.down();
    }

    /** The screen started by its intent, as Android starts it, for the logged-in uid, once its first page is shown. */
    static <T extends BaseSwipeMenuListActivity<NewsEntity>> T open(Class<T> screen, String uid, String list) throws Exception {
        ArticleTest.login(uid);
        // An explicit intent is passed so the screen reads it as it would at a real launch; setup
        // runs create, start and resume.
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Blocks until the first list request has been made and answered, so items is filled when
        // the caller reads it.
        ArticleTest.await(SERVER + list, 1);
        return a;
    }

    static List<String> shown(BaseSwipeMenuListActivity<NewsEntity> a) {
        List<String> texts = new ArrayList<>();
        // Collects every text under listView, so tests can look for a title without knowing the
        // row layout.
        MainActivityingTest.texts(a.listView, texts);
        return texts;
    }

    /** The article ids of uid's list as the stand-in now holds it. */
    static List<Object> stored(String list, String uid) throws Exception {
        // Reads the server's current reply for this uid, so the check sees what the server kept
        // and not what the screen shows.
        JSONArray rows = ForumTest.stored("/test/" + list + "?uid=" + uid).getJSONObject("data").getJSONArray("new_list");
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // The ids are kept as Integer, so they compare equal with lists such as
            // Arrays.asList(1003, 1001).
            ids.add(rows.getJSONObject(i).getIntValue("article_id"));
        }
        return ids;
    }

    static void touch(View v, int action, int x, int y) {
        // The current uptime serves as both down time and event time; the event is recycled once
        // dispatched because MotionEvent objects are pooled.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Swipes the first row to the left, which opens its menu, and taps the menu's delete item. */
    static void swipeDeleteFirstRow(SwipeMenuListView list) {
        View row = list.getChildAt(0);
        // The vertical centre of the first row keeps every touch point inside that row.
        int y = row.getTop() + row.getHeight() / 2;
        // Starting 5 px from the right edge leaves room for a leftward drag of 150 px.
        int right = list.getWidth() - 5;
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        // The drag is split into a 40 px step and a 150 px step, so the list sees movement before
        // the release.
        touch(list, MotionEvent.ACTION_MOVE, right - 40, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 150, y);
        touch(list, MotionEvent.ACTION_UP, right - 150, y);
        // A positive scrollX shows that the row slid left and its menu opened; the tap below at
        // right − 10 only lands on the menu once it is open.
        assertTrue(row.getScrollX() > 0);
        touch(list, MotionEvent.ACTION_DOWN, right - 10, y);
        touch(list, MotionEvent.ACTION_UP, right - 10, y);
        // Runs the callbacks the delete posted to the main looper before the caller checks the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title bar's 清空, confirmed in its dialog. */
    static void clear(BaseSwipeMenuListActivity<NewsEntity> a) {
        a.findViewById(R.id.page_head_function).performClick();
        // Clicking the confirmation dialog's 确定 is what sends the clear request.
        SettingsTest.clickInLatestDialog("确定");
    }

    static List<String> emptyPage(BaseSwipeMenuListActivity<NewsEntity> a) {
        View page = a.findViewById(R.id.loadview);
        // The empty state must replace the list: loadview is visible and listView is gone.
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, a.listView.getVisibility());
        List<String> texts = new ArrayList<>();
        MainActivityingTest.texts(page, texts);
        return texts;
    }

    @Test
    public void favouritesAreListedDeletedBySwipeAndCleared() throws Exception {
        SaveActivity1 a = open(SaveActivity1.class, "10003", "collect-list.html");
        assertTrue(shown(a).contains("社区食堂开进老小区，一餐不到十元"));
        // Three favourites are stored for 10003 at the start.
        assertEquals(3, a.items.size());

        swipeDeleteFirstRow(a.listView);
        ArticleTest.await(SERVER + "remove-collect.html", 1);
        assertFalse(shown(a).contains("社区食堂开进老小区，一餐不到十元"));
        assertEquals(2, a.items.size());
        // The server keeps the remaining two articles in the order it lists them.
        assertEquals(Arrays.asList(1003, 1001), stored("collect-list.html", "10003"));

        clear(a);
        ArticleTest.await(SERVER + "clear-collect.html", 1);
        assertTrue(emptyPage(a).contains("您还没有收藏任何文章"));
        // An empty stored list shows that the clear reached the server and not only the screen.
        assertEquals(Arrays.asList(), stored("collect-list.html", "10003"));
    }

    @Test
    public void recommendationsAreListedDeletedBySwipeAndCleared() throws Exception {
        TuiJianListActivity a = open(TuiJianListActivity.class, "10003", "recommend-list.html");
        assertTrue(shown(a).contains("暑期档电影预售火热，多部国产片领跑"));
        assertEquals(2, a.items.size());

        swipeDeleteFirstRow(a.listView);
        ArticleTest.await(SERVER + "recommend-list.htm", 1);
        assertFalse(shown(a).contains("暑期档电影预售火热，多部国产片领跑"));
        assertEquals(Arrays.asList(1001), stored("recommend-list.html", "10003"));

        clear(a);
        ArticleTest.await(SERVER + "remove-recommend.html", 1);
        assertTrue(emptyPage(a).contains("您还没有推荐任何文章"));
        assertEquals(Arrays.asList(), stored("recommend-list.html", "10003"));
    }

    /** The share screen's delete and clear go to the favourites' endpoints, as its code sends them. */
    @Test
    public void sharesAreListedDeletedBySwipeAndCleared() throws Exception {
        UserShareActivity a = open(UserShareActivity.class, "10003", "share-list.html");
        assertTrue(shown(a).contains("多地迎来降温降雨，出行请注意安全"));
        assertEquals(2, a.items.size());

        swipeDeleteFirstRow(a.listView);
        ArticleTest.await(SERVER + "remove-collect.html", 1);
        assertFalse(shown(a).contains("多地迎来降温降雨，出行请注意安全"));
        assertEquals(1, a.items.size());

        clear(a);
        ArticleTest.await(SERVER + "clear-collect.html", 1);
        assertTrue(emptyPage(a).contains("您还没有收藏任何文章"));
    }

    @Test
    public void emptyListShowsItsEmptyPageWhoseButtonGoesBack() throws Exception {
        UserShareActivity a = open(UserShareActivity.class, "10002", "share-list.html");
        List<String> texts = emptyPage(a);
        // The empty page's message depends on the list: this one is about shares.
        assertTrue(texts.contains("您还没有分享任何文章"));
        assertTrue(texts.contains("立即分享"));
        a.findViewById(R.id.function_btn).performClick();
        // The empty page's button finishes the screen.
        assertTrue(a.isFinishing());
    }
}
