/*
 * Robolectric tests that open DetailsActivity1 and its related screens against a local HTTP
 * server, which LunchActivity1Test starts and stops around each test. Each test resets the
 * activity stack, stored user, login flag, DbHelper's database handle and ToastUtil's last text,
 * so earlier tests leave no state behind. Most tests call open() to build the activity and wait
 * for its show request. They then drive views or reflectively reach internals, and call await() to
 * block until a given host and path has been requested a set number of times before checking
 * views, toasts or the server's user data.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.CustomScrollView;
import com.evritro.app.view.SlideSelectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;

/** Reading an article: DetailsActivity1 as the news list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    static final String SHOW = "api.newsapp.example/api/show.html";

    @Before
    public void up() throws Exception {
        // a fresh server (seeded votes, favourites and comments) and a fresh local database for each test
        LunchActivity1Test.up();
        // Activities left open by an earlier test are finished, so lookups and started intents
        // come only from this test.
        AppManager.getAppManager().finishAllActivity();
        UserInfoStore.getSharePf().edit().clear().commit();
        AppApplication.getInstance().setUserInfo(null);
        AppApplication.getInstance().setLogin(false);
        freshDatabase();
        // ToastUtil's static last string is reset by reflection. The toast assertions below rely
        // on each test starting from an empty value here.
        Field last = ToastUtil.class.getDeclaredField("mLastStr");
        last.setAccessible(true);
        last.set(null, "");
    }

    @After
    public void down() {
        LunchActivity1Test.down();
    }

    /** Drops DbHelper's open database, so the next use opens this test's own. */
    static void freshDatabase() throws Exception {
        // Nulling the static dbConfig makes DbHelper open a database again on next use, so vote,
        // favourite and cache rows from one test do not reach the next.
        Field db = DbHelper.class.getDeclaredField("dbConfig");
        db.setAccessible(true);
        db.set(null, null);
    }

    // ---- helpers shared by the article tests ----

    /** The intent NewsFragment's item click starts for a plain article of the list. */
    static Intent newsIntent(int id) {
        // Article type "1" and nav id "1" stand for a plain list article. The "type" extra "1" is
        // what a list tap sends, while a related-item tap sends "2", as tested below.
        NewsEntity news = new NewsEntity();
        news.setArticle_id(id);
        news.setArticle_type("1");
        news.setApp_nav_id("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity1.class);
        intent.putExtra("news", news);
        intent.putExtra("type", "1");
        return intent;
    }

    /** Opens the article and waits for its body and the local vote and favourite state. */
    static DetailsActivity1 open(Intent intent) throws Exception {
        // The show count is taken before the build, so the wait ends only after this activity's
        // own request, even when earlier opens already requested the same path.
        int shown = count(SHOW);
        DetailsActivity1 a = Robolectric.buildActivity(DetailsActivity1.class, intent).setup().get();
        await(SHOW, shown + 1);
        return a;
    }

    /** What the WebView reports once the body is rendered: the related list and the hot comments follow. */
    static void pageFinished(Activity a) throws Exception {
        WebView web = a.findViewById(R.id.detail_webview);
        // Calling the client's onPageFinished by hand starts the loads that follow the body. The
        // sleep lets their replies arrive off the main thread before the main looper runs what
        // they posted.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(String hostPath) {
        // Counts entries of the server's request log equal to hostPath, so a path is matched
        // together with its host, not as a prefix.
        return Collections.frequency(LunchActivity1Test.server.requests(), hostPath);
    }

    /** Waits until hostPath has been requested n times in all, then runs what the replies (and DB reads) posted. */
    static void await(String hostPath, int n) throws InterruptedException {
        // Polls every 25 ms for at most 200 rounds, about 5 s. It does not fail on timeout, so a
        // missing request shows up as a later assertion failure.
        for (int i = 0; i < 200 && count(hostPath) < n; i++) {
            Thread.sleep(25);
        }
        // Two sleep-and-idle passes are needed because a reply handled on the main looper may
        // start a database read whose result is posted back in a second round.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void login(String uid) {
        // Sets a user with only an id plus the login flag, which is all the login checks in these
        // tests read.
        UserInfos u = new UserInfos();
        u.setId(uid);
        AppApplication.getInstance().setUserInfo(u);
        AppApplication.getInstance().setLogin(true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with a custom view carries its text in android.R.id.text1. Otherwise the
        // shadow's plain toast text is used.
        TextView text = t.getView() == null ? null : t.getView().findViewById(android.R.id.text1);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A field of the stand-in's user as the app's user-info endpoint reports it. */
    static String userField(String uid, String field) throws Exception {
        // Asks the local server directly, without a proxy, so the test reads the server-side user
        // record the app changed, not the app's own copy.
        URL url = new URL("http://127.0.0.1:" + LunchActivity1Test.server.port() + "/api/userinfo.html?uid=" + uid);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\\A" delimiter makes the scanner return the whole body in one token, which is
            // parsed and read under data.field.
            return JSON.parseObject(s.useDelimiter("\\A").next()).getJSONObject("data").getString(field);
        }
    }

    static PopupWindow morePopup(DetailsActivity1 a) {
        // The more button opens a popup window. The latest popup the application shows is taken as
        // that window.
        a.findViewById(R.id.more_set).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // ---- the jobs ----

    @Test
    public void newsItemOpensArticleWithBodyAndRelated() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        ShadowWebView.LoadDataWithBaseURL body = shadowOf((WebView) a.findViewById(R.id.detail_webview))
                .getLastLoadDataWithBaseURL();
        // The body and the counts 12 and 3 come from the server's seeded article 1001. The related
        // list is filled only after pageFinished below.
        assertTrue(body.data.contains("老街区的灯光次第亮起"));
        assertEquals("12", text(a, R.id.newsDetail_textView_zhan));
        assertEquals("3", text(a, R.id.newsDetail_textView_cai));

        pageFinished(a);
        ListView related = a.findViewById(R.id.aboutRemment_listview);
        assertEquals(View.VISIBLE, a.findViewById(R.id.newsDetail_reclayout).getVisibility());
        assertEquals(2, related.getAdapter().getCount());
        // The first related entry of 1001 is article 1002, which the next related test opens.
        assertEquals(1002, ((NewsEntity) related.getAdapter().getItem(0)).getArticle_id());
        // the hot comments come with the share info
        await("api.share.example/api/app/article_share.php", 1);
        ListView hot = a.findViewById(R.id.hotcomment_listview);
        // Position 1 is checked. Rows come from the share-info reply, which is awaited separately
        // because it is only sent after the page finishes.
        assertEquals("老街区晚上确实热闹，周末常去。", ((com.evritro.app.bean.Comment) hot.getAdapter().getItem(1)).getMessage());
    }

    @Test
    public void refusedHotCommentsStopTheirSpinner() throws Exception {
        // The share endpoint is routed to reply with error "1" only, so the hot-comment load is
        // refused.
        LunchActivity1Test.server.route("/api/app/article_share.php", req -> "{\"error\":\"1\"}");
        DetailsActivity1 a = open(newsIntent(1001));
        pageFinished(a);
        await("api.share.example/api/app/article_share.php", 1);
        assertEquals(View.GONE, a.findViewById(R.id.hot_progress).getVisibility());
    }

    @Test
    public void relatedItemOpensThatArticleWhoseRelatedComeFromTheServer() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        pageFinished(a);
        ListView related = a.findViewById(R.id.aboutRemment_listview);
        // A null view is passed to performItemClick because the click handler only needs the
        // position to pick row 0.
        related.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));

        DetailsActivity1 b = open(next);
        assertTrue(shadowOf((WebView) b.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data
                .contains("高铁新线"));
        pageFinished(b);
        // 1002 has no related list of its own: the app asks for the channel's other articles
        await("api.newsapp.example/api/related.html", 1);
        // Article 1002 has no related list of its own, so the count is the size of the related
        // endpoint's reply.
        assertEquals(21, ((ListView) b.findViewById(R.id.aboutRemment_listview)).getAdapter().getCount());
    }

    @Test
    public void theBannersArticleOpensWithItsBody() throws Exception {
        DetailsActivity1 a = open(newsIntent(1022));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data
                .contains("首批补贴已发放到创业者账户"));
    }

    @Test
    public void likeAndDislikeCountAndSurviveReopen() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        a.findViewById(R.id.newsDetail_textView_zhan).performClick();
        await("api.dataserver.example/count/count", 1);
        // The like count goes from 12 to 13 only after the count request has been answered and its
        // result posted.
        assertEquals("13", text(a, R.id.newsDetail_textView_zhan));

        DetailsActivity1 again = open(newsIntent(1001));
        // The reopened activity shows 13 without another vote. The local vote and the server count
        // agree.
        assertEquals("13", text(again, R.id.newsDetail_textView_zhan));
        assertEquals("3", text(again, R.id.newsDetail_textView_cai));
        // one vote per article: a dislike after the like is refused here
        again.findViewById(R.id.newsDetail_textView_cai).performClick();
        assertEquals("您已经顶过了", toast());
        // Still one count request in total: the refused dislike never reached the server.
        assertEquals(1, count("api.dataserver.example/count/count"));

        DetailsActivity1 other = open(newsIntent(1003));
        other.findViewById(R.id.newsDetail_textView_cai).performClick();
        await("api.dataserver.example/count/count", 2);
        // On 1003, which had no vote, a dislike is accepted. A fresh open then shows 1 from the
        // server.
        assertEquals("1", text(open(newsIntent(1003)), R.id.newsDetail_textView_cai));
    }

    @Test
    public void favouriteAndUnfavouriteSurviveReopen() throws Exception {
        login("10001");
        DetailsActivity1 a = open(newsIntent(1002));
        assertEquals(0, a.shareMode);
        a.findViewById(R.id.share_w_shoucang).performClick();
        await("domain.example/test/collect.html", 1);
        // shareMode goes from 0 to 1 once the collect reply is handled, and the icon switches to
        // the filled drawable.
        assertEquals(1, a.shareMode);
        // The seed holds two favourites for user 10001, so adding 1002 makes 3, and removal below
        // brings it back to 2.
        assertEquals("3", userField("10001", "collectNum")); // 1003 and 1005 were held before
        assertEquals(R.drawable.infor_tabbar_collection_vis,
                shadowOf(((android.widget.ImageView) a.findViewById(R.id.share_w_shoucang)).getDrawable()).getCreatedFromResId());

        DetailsActivity1 again = open(newsIntent(1002));
        assertEquals(1, again.shareMode);
        again.findViewById(R.id.share_w_shoucang).performClick();
        await("domain.example/test/remove-collect.html", 1);
        assertEquals(0, again.shareMode);
        assertEquals("2", userField("10001", "collectNum"));
        // A third open reads shareMode 0 again, so the removal was stored, not just shown.
        assertEquals(0, open(newsIntent(1002)).shareMode);
    }

    @Test
    public void readRewardPaidAfterThirtySecondsAtTheEnd() throws Exception {
        login("10001");
        DetailsActivity1 a = open(newsIntent(1001));
        // Expanding the body first lets the read reward be checked from the scroll view.
        a.findViewById(R.id.tv_showAll).performClick();
        // read for more than 30 s, then scroll to the end
        Field start = a.newsFragment.getClass().getDeclaredField("startTime");
        start.setAccessible(true);
        // Moving startTime back 31000 ms makes the reading time just over 30 s without waiting.
        start.set(a.newsFragment, System.currentTimeMillis() - 31000);
        // onScrollChanged is protected, so it is reached by reflection with arguments l, t, oldl,
        // oldt. Going from top 0 to 10 is the scroll that reaches the end here.
        Method scrolled = CustomScrollView.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        scrolled.setAccessible(true);
        scrolled.invoke(a.findViewById(R.id.scrollView), 0, 10, 0, 0);
        assertEquals("恭喜你完成阅读任务~~~", toast());
        await("api.newsapp.example/task/read.html", 1);
        // The integral read from the server shows the reward was paid there, not only announced by
        // the toast.
        assertEquals("130", userField("10001", "integral"));
        // only once per page
        scrolled.invoke(a.findViewById(R.id.scrollView), 0, 20, 0, 10);
        Thread.sleep(200);
        assertEquals(1, count("api.newsapp.example/task/read.html"));
    }

    @Test
    public void showAllExpandsItsOwnArticleWhileASecondIsOpen() throws Exception {
        DetailsActivity1 first = open(newsIntent(1001));
        DetailsActivity1 second = open(newsIntent(1002));
        first.findViewById(R.id.tv_showAll).performClick();
        // Only the first article's WebView goes to MATCH_PARENT. The second keeps a fixed positive
        // height, so "show all" acts on its own activity.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, first.findViewById(R.id.detail_webview).getLayoutParams().height);
        assertTrue(second.findViewById(R.id.detail_webview).getLayoutParams().height > 0);
    }

    @Test
    public void shareGoesToTheShareSdkAndCountsOnlyWhenDone() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        a.findViewById(R.id.detail_imageView_qq).performClick();
        // The share result is posted to the main looper, so idling it is needed before the toast
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // the share SDK stand-in reports a cancelled share: nothing is counted
        assertEquals("分享取消", toast());
        Thread.sleep(200);
        // A cancelled share sends no share count, checked after a pause for any late request.
        assertEquals(0, count("domain.example/test/share.html"));
    }

    @Test
    public void copyLinkPutsTheShareUrlOnTheClipboard() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        morePopup(a).getContentView().findViewById(R.id.imageView_fuzhi).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is article 1001's share URL, taken from the first clip item.
        assertEquals("http://share.news.example/a/1001.html", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", toast());
    }

    @Test
    public void reportOpensTheReportPageForTheUser() throws Exception {
        login("10001");
        DetailsActivity1 a = open(newsIntent(1001));
        morePopup(a).getContentView().findViewById(R.id.imageView_jubao).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // The report page loads spreadUrl with the logged-in uid as its only query parameter.
        assertEquals(ApiUrls.spreadUrl + "?uid=10001",
                shadowOf((WebView) web.findViewById(R.id.main_webview)).getLastLoadedUrl());
    }

    /** Taps the font-size slider of the article's size dialog at x (of 500). */
    static void pickFontSize(DetailsActivity1 a, int x) {
        // The size dialog is the latest dialog shown after this button's click. Its slider is
        // tapped at x.
        a.findViewById(R.id.share_w_gonglue).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.slideSelectView), x);
    }

    static void tap(SlideSelectView slide, int x) {
        // Laying the slider out at 500 by 100 gives it a width, so x maps to a position. For
        // example, 490 picks the last step and 10 the first.
        slide.layout(0, 0, 500, 100);
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap, not a drag. Idling then runs what the
        // selection posted.
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 50, 0));
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fontSizeChoiceIsStoredAndApplied() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        pickFontSize(a, 490);
        // A tap at 490 stores step 4 both in AppConfig.loadState and in the config preferences.
        // getInt's default 1 would show if nothing had been stored.
        assertEquals(4, AppConfig.loadState);
        assertEquals(4, a.getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE).getInt(AppConfig.textSizeKey, 1));
        assertEquals(145, ((WebView) a.findViewById(R.id.detail_webview)).getSettings().getTextZoom());

        // the next article opens at that size, and a change there reloads its own body
        DetailsActivity1 b = open(newsIntent(1002));
        WebView web = b.findViewById(R.id.detail_webview);
        // The second article reads the stored size on open and starts at zoom 145. A tap at 10
        // sets zoom 85 and reloads its body.
        assertEquals(145, web.getSettings().getTextZoom());
        pickFontSize(b, 10);
        assertEquals(85, web.getSettings().getTextZoom());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("高铁新线"));
        // loadState is static and outlives the test, so it is put back to 0 for the tests that
        // follow.
        AppConfig.loadState = 0;
    }

    @Test
    public void adArticleOpensItsPageAndSendsOtherLinksToTheSystem() {
        NewsEntity ad = new NewsEntity();
        // Only extend_type "is_ad" and the landing URL are set, and PayDetailsActivity must load
        // that URL itself.
        ad.setExtend_type("is_ad");
        ad.setExtend_url("http://ad.example/landing.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDetailsActivity.class);
        intent.putExtra("news", ad);
        PayDetailsActivity a = Robolectric.buildActivity(PayDetailsActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.myWebView);
        assertEquals("http://ad.example/landing.html", shadowOf(web).getLastLoadedUrl());

        // An http link is kept in the WebView and becomes the last loaded URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ad.example/next.html");
        assertEquals("http://ad.example/next.html", shadowOf(web).getLastLoadedUrl());
        // A tel: link is handed to the system as an ACTION_VIEW intent with that URI, not loaded
        // in the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());
    }

    @Test
    public void webPageOpensAnArticleThroughTheJsBridge() throws Exception {
        login("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("parameter1", "http://domain.example/app/school.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // JsBridge is an inner class, so it is built on the WebActivity instance. Its JSON
        // argument carries the id, title and type the detail intent is built from.
        web.new JsBridge(web).openDetailpage("{\"article_id\":1005,\"article_title\":\"社区食堂开进老小区，一餐不到十元\",\"article_type\":\"1\"}");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(DetailsActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        DetailsActivity1 a = open(next);
        assertTrue(shadowOf((WebView) a.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data
                .contains("社区食堂"));

        // the same from the main screen's apprentice tab
        LunchActivity1Test.startSplash();
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        main.findViewById(R.id.main_shoutu_zhuanq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView tab = main.apprenticeFragment.getView().findViewById(R.id.main_webview);
        ((com.evritro.app.detail.WebDetailFragment.JsBridge) shadowOf(tab).getJavascriptInterface("evritroDetailJS"))
                .openDetailpage("{\"article_id\":1005,\"article_type\":\"1\"}");
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }

    // ---- faults on the way ----

    @Test
    public void hotCommentTapGoesToTheCommentPage() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        pageFinished(a);
        await("api.share.example/api/app/article_share.php", 1);
        ListView hot = a.findViewById(R.id.hotcomment_listview);
        // Tapping hot comment row 1 switches the detail ViewPager to page 1, the comment page.
        hot.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.newsdetail_viewPager)).getCurrentItem());
    }

    @Test
    public void articleReadBeforeIsShownFromTheCacheWhenOffline() throws Exception {
        // The first open stores article 1003. The sleep gives the cache write time to finish
        // before the server goes down.
        open(newsIntent(1003));
        Thread.sleep(300);
        LunchActivity1Test.down();
        try {
            DetailsActivity1 offline = Robolectric.buildActivity(DetailsActivity1.class, newsIntent(1003)).setup().get();
            WebView web = offline.findViewById(R.id.detail_webview);
            // Polls up to 100 times at 50 ms, idling each time, until the cached body is loaded
            // into the WebView.
            for (int i = 0; i < 100 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("八千步"));
        } finally {
            // The server is started again whether or not the assertion passed, since down() in
            // @After stops it.
            LunchActivity1Test.up();
        }
    }

    @Test
    public void advertorialShowsTheArticleOfItsId() throws Exception {
        // The id is passed as a string extra, and the activity fetches the body from the app
        // server host, not the news host.
        Intent i = new Intent(AppApplication.getInstance(), AdvertorialDetailsActivity.class).putExtra("id", "1001");
        AdvertorialDetailsActivity a = Robolectric.buildActivity(AdvertorialDetailsActivity.class, i).setup().get();
        await("api.appserver.example/api/show.html", 1);
        assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("老街区的灯光次第亮起"));
    }

    @Test
    public void favouriteWhileLoggedOutIsRefused() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        a.findViewById(R.id.share_w_shoucang).performClick();
        // Logged out, the favourite click only shows the login toast. No collect request is sent
        // and shareMode stays 0.
        assertEquals("没有检测到登录账户,请重新登录", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(0, count("domain.example/test/collect.html"));
        assertEquals(0, a.shareMode);
    }
}
