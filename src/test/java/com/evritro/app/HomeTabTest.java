/*
 * Runs the home tab's per-channel news lists under Robolectric against the list endpoint of the
 * local server, which one class-level setup starts for every test here. Loading happens on
 * background threads while Robolectric's main looper stays paused, so the helpers watch the
 * server's request log with lists(), sleep in real time, then idle the main looper so the replies'
 * posted callbacks run. startMain walks from the splash to MainActivitying and waits for the first
 * two channels' requests. The server, the channel store, preferences and static flags outlive each
 * test, so some tests reset or restore them.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

/** The home tab: news lists per channel against the stand-in server's api/list.html. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * The key is host plus path, as the server records requests, so every page and channel counts
     * toward it.
     */
    static final String LIST = "api.news.example/api/list.html";

    @BeforeClass
    public static void up() throws Exception {
        // Class-level: the server and its routes stay up across every test in the class.
        LunchActivity1Test.up();
    }

    @AfterClass
    public static void down() {
        LunchActivity1Test.down();
    }

    static int lists() {
        // Counts every list.html request made since the server started, so the number only grows
        // and callers compare against a value read earlier.
        return (int) LunchActivity1Test.server.requests().stream().filter(LIST::equals).count();
    }

    /** Waits until api/list.html has been asked count times in all, then runs what the replies posted. */
    static void waitForList(int count) throws InterruptedException {
        // Polls for at most 200 × 25 ms, 5 s in all. If the count is never reached it returns
        // anyway and a later assertion fails instead.
        for (int i = 0; i < 200 && lists() < count; i++) {
            Thread.sleep(25);
        }
        // The extra 100 ms gives the reply's callback time to be posted before the looper is
        // idled.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the pages started so far send their list requests, then runs what the replies posted. */
    static void settle() throws InterruptedException {
        int seen;
        // Each pass idles the main looper 600 ms so delayed page starts fire, then waits 300 ms so
        // their requests reach the server. The loop ends on the first pass that sees no new
        // request, and always runs at least once.
        do {
            seen = lists();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(300);
        } while (lists() != seen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** From the app's start: the splash, then the main screen, whose first two channels load their news. */
    static MainActivitying startMain() throws InterruptedException {
        LunchActivity1Test.startSplash();
        // asked is read after the splash, so the splash's own requests don't count toward the two
        // being waited for.
        int asked = lists();
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForList(asked + 2);
        return main;
    }

    static ListView list(MainActivitying main, int page) {
        ViewPager pager = main.findViewById(R.id.mViewPager);
        // Pager items are one ahead of the tabs: tab 0 is item 1, tab 2 is item 3, tab 4 is item
        // 5. The extra items at the ends are where the swipes wrap around.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.swlistView);
    }

    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // A null adapter gives an empty list, and only NewsEntity rows are kept, so other rows
        // don't shift the titles.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof NewsEntity) {
                out.add(((NewsEntity) o).getArticle_title());
            }
        }
        return out;
    }

    static ViewGroup tabs(MainActivitying main) {
        return main.findViewById(R.id.mRadioGroup_content);
    }

    static TextView notice(ListView list) {
        // The list's parent is the SwipeRefreshLayout, and the one above that is the page view
        // holding notify_view_text.
        return ((View) list.getParent().getParent()).findViewById(R.id.notify_view_text);
    }

    /** A finger drag on v from (x, y0) to (x, y1), slowly, so it ends without a fling. */
    static void drag(View v, int x, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Step i moves (y1 - y0) * i / 10 of the way; from 250 to 50 that is 20 px each step, 230
        // down to 50, at 50 ms apart.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        // The finger rests 1500 ms after the last move before it lifts, so the release velocity is
        // about zero.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void swipe(ViewPager pager, int dx) {
        pager.beginFakeDrag();
        // A positive dx drags the content right, toward the item before the current one.
        pager.fakeDragBy(dx);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void homeTabListsTheFirstChannelsNewsNewestFirst() throws Exception {
        MainActivitying main = startMain();
        ListView news = list(main, 1);
        List<String> shown = titles(news);
        assertEquals(10, shown.size());
        assertEquals(Arrays.asList("今年首批返乡创业补贴发放到位", "公共充电桩数量同比增长四成"), shown.subList(0, 2));
        assertEquals("快递业务量持续增长，末端配送更智能", shown.get(9));
        // the banner carousel over the list
        assertEquals("今年首批返乡创业补贴发放到位", ((TextView) news.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(tabs(main).getChildAt(0).isSelected());
    }

    @Test
    public void pullingRefreshesWithOnlyWhatIsNewerSoNoRowTwice() throws Exception {
        MainActivitying main = startMain();
        ListView news = list(main, 1);
        int asked = lists();
        // a pull ends in SwipeRefreshLayout calling its listener once its spinner animation is done,
        // which Robolectric does not draw: call that listener as the layout would
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(news.getParent())).onRefresh();
        waitForList(asked + 1);
        // the device has the newest news already: nothing comes twice
        assertEquals("暂无数据", notice(news).getText().toString());
        List<String> shown = titles(news);
        assertEquals(10, shown.size());
        // A set of the titles is also 10 long, so no title appears twice.
        assertEquals(10, new java.util.HashSet<>(shown).size());
        assertEquals("今年首批返乡创业补贴发放到位", shown.get(0));
    }

    @Test
    public void theFirstStartThroughTheGuideShowsNewsOfTheBuiltInChannels() throws Exception {
        // a fresh install: no channels saved yet (the manager outlives each test's application)
        com.evritro.app.bean.ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).deleteAllChannel();
        LunchActivity1 splash = Robolectric.buildActivity(LunchActivity1.class).setup().get();
        Intent guide = shadowOf(splash).getNextStartedActivity();
        Welcome welcome = Robolectric.buildActivity(Welcome.class, guide).setup().get();
        ((ViewPager) welcome.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        int asked = lists();
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForList(asked + 2);
        assertEquals(Arrays.asList("全国夏粮收购进度过半", "城市绿道串起滨江风景线", "中小学课后服务再升级"), titles(list(main, 1)));
        assertEquals(Arrays.asList("海上联合演练圆满结束"), titles(list(main, 2)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPages() throws Exception {
        MainActivitying main = startMain();
        ListView news = list(main, 1);
        for (int page = 2; page <= 4; page++) {
            int asked = lists();
            // Selecting the last row and dragging up 200 px is what asks for the next page; each
            // round waits for exactly one more request.
            news.setSelection(news.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            drag(news, 100, 250, 50);
            waitForList(asked + 1);
        }
        List<String> shown = titles(news);
        // 22 titles: 10 from the first page and 12 from pages 2 and 3, since page 4 brings none.
        assertEquals(22, shown.size());
        assertEquals("博物馆夜场开放，年轻人爱上文物打卡", shown.get(10));
        assertEquals("城市夜经济升温，老街区变身消费新地标", shown.get(21));
        // the fourth page is empty: the list stays and says there is no more
        assertEquals("暂无数据", notice(news).getText().toString());
    }

    @Test
    public void tabTapAndSwipeSwitchChannelsWrappingAround() throws Exception {
        MainActivitying main = startMain();
        ViewPager pager = main.findViewById(R.id.mViewPager);
        tabs(main).getChildAt(2).performClick();
        settle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tabs(main).getChildAt(2).isSelected());
        assertEquals("组图：秋日银杏大道金黄一片", titles(list(main, 3)).get(0));

        // back to the first channel, then one more swipe to the right wraps to the last one
        tabs(main).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging right by a full width from item 1, the first channel, lands on item 5, the last
        // channel, which matches tab 4.
        swipe(pager, pager.getWidth());
        settle();
        assertEquals(5, pager.getCurrentItem());
        assertTrue(tabs(main).getChildAt(4).isSelected());
        assertEquals(Arrays.asList("老牌综艺回归，原班人马再聚首", "音乐节阵容官宣，门票秒空", "新剧开播口碑两极，你追了吗"),
                titles(list(main, 5)));
        // and past the last channel to the left comes the first again
        swipe(pager, -pager.getWidth());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs(main).getChildAt(0).isSelected());
    }

    @Test
    public void anEmptyChannelShowsNoData() throws Exception {
        MainActivitying main = startMain();
        // Tab 3 is pager item 4, whose channel returns no news.
        tabs(main).getChildAt(3).performClick();
        settle();
        View page = ((View) list(main, 4).getParent().getParent());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loadview).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_page).getVisibility());
        List<String> shown = new ArrayList<>();
        // The error page's only text is 暂无数据.
        MainActivityingTest.texts(page.findViewById(R.id.error_page), shown);
        assertEquals(Arrays.asList("暂无数据"), shown);
    }

    @Test
    public void offlineTheCachedFirstPageIsShown() throws Exception {
        startMain();
        // Port 0 picks a free port, which closes at the end of the block, so sending the app's
        // traffic there makes every request fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            StandInServer.setProxy(closed.getLocalPort());
        }
        try {
            MainActivitying offline = Robolectric.buildActivity(MainActivitying.class).setup().get();
            ListView news = list(offline, 1);
            // Waits up to 20 rounds, about 1 s of real time, for the notice to get any text.
            for (int i = 0; i < 20 && notice(news).getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            assertEquals("网络不给力，显示的是离线内容", notice(news).getText().toString());
            assertEquals("今年首批返乡创业补贴发放到位", titles(news).get(0));
            assertEquals(10, titles(news).size());
            assertEquals(1, news.getHeaderViewsCount()); // one banner, though shown from the cache and again offline
        } finally {
            // Runs even on failure, putting the proxy back so later tests reach the server again.
            LunchActivity1Test.server.useAsProxy();
        }
    }

    @Test
    public void aGalleryItemOpensTheGallery() throws Exception {
        MainActivitying main = startMain();
        tabs(main).getChildAt(2).performClick();
        settle();
        ListView news = list(main, 3);
        int row = news.getHeaderViewsCount();
        // getChildAt takes the laid-out row, so the index is corrected by the first visible
        // position.
        news.performItemClick(news.getChildAt(row - news.getFirstVisiblePosition()), row, news.getItemIdAtPosition(row));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagesDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", ((com.evritro.app.bean.ImgList) next.getSerializableExtra("imgList")).getArticle_id());
    }

    @Test
    public void tappingANewsOpensItAndMarksItRead() throws Exception {
        MainActivitying main = startMain();
        ListView news = list(main, 1);
        int row = news.getHeaderViewsCount();
        View item = news.getChildAt(row - news.getFirstVisiblePosition());
        news.performItemClick(item, row, news.getItemIdAtPosition(row));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(1022, ((NewsEntity) next.getSerializableExtra("news")).getArticle_id());
        // A read row's title is shown disabled, and the article's id is recorded in the seen-news
        // table.
        assertFalse(item.findViewById(R.id.item_title).isEnabled());
        assertTrue(DbHelper.getInstance().getSeeNews("select * from " + DbConfig.SEE_NEWS_TABLE,
                AppApplication.getInstance()).contains("1022"));
    }

    /** Clicks the row of the list whose title is title, and answers the screen it starts. */
    static Intent open(MainActivitying main, ListView news, String title) {
        // Positions are offset by the header views because titles skips everything that is not a
        // NewsEntity.
        int row = news.getHeaderViewsCount() + titles(news).indexOf(title);
        news.performItemClick(news.getAdapter().getView(row, null, news), row, news.getItemIdAtPosition(row));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void anAdATopicAnImageAndAVideoRowOpenTheirScreens() throws Exception {
        MainActivitying main = startMain();
        tabs(main).getChildAt(2).performClick();
        settle();
        ListView news = list(main, 3);
        Intent ad = open(main, news, "广告：智能手表限时特惠");
        assertEquals(PayDetailsActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://ad.news.example/3101.html", ((NewsEntity) ad.getSerializableExtra("news")).getExtend_url());

        int topicRow = news.getHeaderViewsCount() + titles(news).indexOf("专题：夏日生活指南");
        // A topic row is laid out with an image_topic view, unlike the other rows.
        assertTrue(news.getAdapter().getView(topicRow, null, news).findViewById(R.id.image_topic) != null);
        Intent topic = open(main, news, "专题：夏日生活指南");
        assertEquals(TopicListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("9001", topic.getStringExtra(com.evritro.app.detail.NewsFragment.SID_KEY));

        Intent image = open(main, news, "图文：江边湿地迎来候鸟");
        assertEquals(DetailsActivity1.class.getName(), image.getComponent().getClassName());
        assertEquals(4101, ((NewsEntity) image.getSerializableExtra("news")).getArticle_id());
        Intent video = open(main, news, "视频：无人机航拍梯田云海");
        assertEquals(DetailsActivity1.class.getName(), video.getComponent().getClassName());
        assertEquals("3", ((NewsEntity) video.getSerializableExtra("news")).getArticle_type());
    }

    @Test
    public void theFirstPageBringsThePartnerAppPrompt() throws Exception {
        // once a day: an earlier test of this class has had it today
        com.evritro.app.util.UserInfoStore.saveSharePf(com.evritro.app.config.AppConfig.micaihuDialogDayKey, 0);
        startMain();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("合作应用推荐", ((TextView) prompt.findViewById(R.id.text_title)).getText().toString());
        prompt.dismiss();
    }

    @Test
    public void summaryModeShowsEachNewsDescription() throws Exception {
        // The mode is a static flag, and finally restores it so the other tests in the same JVM
        // are unaffected.
        com.evritro.app.config.AppConfig.isSummaryMode = true;
        try {
            ListView news = list(startMain(), 1);
            int row = news.getHeaderViewsCount();
            TextView summary = news.getAdapter().getView(row, null, news).findViewById(R.id.item_abstract);
            assertEquals(View.VISIBLE, summary.getVisibility());
            assertEquals("返乡创业补贴发放到位。", summary.getText().toString());
        } finally {
            com.evritro.app.config.AppConfig.isSummaryMode = false;
        }
    }
}
