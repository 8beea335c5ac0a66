/*
 * Robolectric tests that start each remaining screen and service as Android would: built
 * activities, started or bound services and WebView JavaScript bridges, all against the test
 * server LunchActivity1Test starts once for the class. Services are followed to completion with
 * until, which keeps idling the main looper so that work posted back from background threads runs.
 * Results are then read from the files, preferences, notifications and recorded requests the
 * services leave. Screens are checked through their views, their started intents and results, and
 * the dialogs and popups they open.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.bean.ImgList;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.bean.NewsList;
import com.evritro.app.config.AppConfig;
import com.evritro.app.service.DownAppService;
import com.evritro.app.service.DownloadNewsService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evritro.app.util.FileUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

/** The other version's remaining screens and services, each started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @BeforeClass
    public static void up() throws Exception {
        LunchActivity1Test.up();
    }

    @AfterClass
    public static void down() {
        LunchActivity1Test.down();
    }

    /** Idles the main looper until done says so (at most about 10 s). */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 25 ms so background threads can progress, then runs whatever they
        // posted to the main looper. After 400 passes it returns without failing, and the caller's
        // assertions catch the timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downAppServiceSavesTheApkAndStops() throws Exception {
        Intent intent = new Intent(AppApplication.getInstance(), DownAppService.class)
                .putExtra("name", "evritro-2.0.apk").putExtra("url", "http://api.app.example/download/evritro-2.0.apk");
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, which is how the
        // service receives the name and URL extras.
        DownAppService service = Robolectric.buildService(DownAppService.class, intent).create().startCommand(0, 1).get();
        until(() -> shadowOf(service).isStoppedBySelf());
        // The apk is saved in AppConfig.apkDir under the name extra; one notification is posted
        // and downloadState ends at -1.
        File apk = new File(AppConfig.apkDir, "evritro-2.0.apk");
        assertEquals(40960, apk.length());
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(-1, AppConfig.downloadState);
    }

    @Test
    public void downloadNewsServiceSavesChannelsAndArticlesForOfflineReading() throws Exception {
        LunchActivity1Test.startSplash();
        DownloadNewsService service = Robolectric.buildService(DownloadNewsService.class).create().get();
        // The download starts from onBind, called directly here, and is finished once
        // AppConfig.serviceRunning is cleared.
        service.onBind(new Intent(AppApplication.getInstance(), DownloadNewsService.class));
        until(() -> !AppConfig.serviceRunning);
        // Offline files are keyed by request URL. Reading back the first page's file, then the
        // article file named by its id, shows that both were saved.
        NewsList list = NewsList.parseJsonObject(JsonResult.parseJsonObject(FileUtils.file2String(
                FileUtils.getOffFileByUrl("http://api.news.example/api/list.html&appnavId=5&now_page=1"), null)));
        int id = list.getNewsList().get(0).getArticle_id();
        NewsContent article = NewsContent.parseJsonObject(JsonResult.parseJsonObject(FileUtils.file2String(
                FileUtils.getOffFileByUrl("http://api.newsapp.example/api/show.html" + id), null)));
        assertEquals(id, article.getArticle_id());
        assertTrue(article.getContent().contains("原班人马再聚首"));
        // The articles' images are fetched too, as the recorded request shows.
        assertTrue(LunchActivity1Test.server.requests().contains("img.news.example/pic/5003.jpg"));
    }

    @Test
    public void lunchActivitySavesTheStartImagesShowsFirstPublishThenOpensMain() throws Exception {
        LunchActivity splash = Robolectric.buildActivity(LunchActivity.class).setup().get();
        // The start image and account name from start_img.php are stored in the app config file,
        // and the first-publish notice is flagged.
        LunchActivity1Test.waitFor("api.newsapp.example/api/app/start_img.php");
        assertEquals("http://img.news.example/start/head.png",
                AppApplication.getInstance().getAppConfigFile().getString(AppConfig.appStartImgKey, ""));
        assertEquals("示例公众号", AppApplication.getInstance().getAppConfigFile().getString(AppConfig.weixinHaoKey, ""));
        assertTrue(AppConfig.firstPublishShown);
        // Idling five seconds of main-looper time runs the splash's delayed start of MainActivity2
        // and its finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cityListShowsCitiesUnderInitialsAndReturnsThePickedOne() {
        CityListActivity a = Robolectric.buildActivity(CityListActivity.class).setup().get();
        assertEquals("选择城市", ((TextView) a.findViewById(R.id.title_view)).getText().toString());
        ListView list = a.findViewById(R.id.list_view);
        // populateItems lays out the list rows so that getChildAt returns views.
        shadowOf(list).populateItems();
        assertEquals("北京", ((TextView) list.getChildAt(0).findViewById(R.id.city_name)).getText().toString());
        // Row 1's initial header is hidden while row 2 shows one, since cities are grouped under
        // their initials.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.city_letter).getVisibility());
        assertEquals("C", ((TextView) list.getChildAt(2).findViewById(R.id.city_letter)).getText().toString());
        // Picking row 2 returns RESULT_OK with the chosen city in the city extra.
        shadowOf(list).performItemClick(2);
        assertEquals(CityListActivity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("成都", shadowOf(a).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void detailWebLoadsTheArticlePageAndSharesWhatThePageHandsOver() {
        NewsEntity news = new NewsEntity();
        news.setSource_url("http://api.news.example/article/1001.html?id=1001");
        Intent intent = new Intent(AppApplication.getInstance(), DetailWebActivity.class).putExtra("news", news);
        DetailWebActivity a = Robolectric.buildActivity(DetailWebActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.web_view));
        // The loaded URL is the news item's source URL with a type parameter and ApiUrls.appParams
        // appended after an ampersand.
        assertEquals("http://api.news.example/article/1001.html?id=1001&type=new&" + ApiUrls.appParams, web.getLastLoadedUrl());
        Object js = web.getJavascriptInterface("evritroDetailJS");
        ((WebJsInterface) js).showData("{\"title\":\"老街区\",\"share_url\":\"http://share.example/1001\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("老街区", a.newsContent.getTitle());
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Tapping the QQ share icon closes the dialog.
        share.getWindow().getDecorView().findViewById(R.id.imageView_qq).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void commentMeListsTheRepliesToTheUsersCommentsAndReloadsOnPull() throws Exception {
        ArticleTest.login("10002");
        CommentMeActivity a = Robolectric.buildActivity(CommentMeActivity.class).setup().get();
        // The list is awaited on its first message.php request.
        ArticleTest.await("api.wapserver.example/api/AppPush/message.php", 1);
        PullToRefreshListView pull = a.findViewById(R.id.commentList);
        ListView list = pull.getRefreshableView();
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("同感，上周刚去过。", ((TextView) row.findViewById(R.id.comment_me_content)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.loadView).getVisibility());
        // A drag on the pull list reloads it: a second request is sent, and the two rows are
        // replaced, not doubled.
        HomeTabTest.drag(pull, 100, 50, 600);
        ArticleTest.await("api.wapserver.example/api/AppPush/message.php", 2);
        assertEquals(2, ArticleTest.count("api.wapserver.example/api/AppPush/message.php"));
        assertEquals(2, list.getCount());
    }

    @Test
    public void htmlGalleryShowsTheImagesWithTheirCaptionsPageByPage() throws Exception {
        ImgList gallery = new ImgList();
        gallery.setArticle_id("4001");
        gallery.setArticle_title("组图：秋日银杏大道金黄一片");
        gallery.setComment_sum("2");
        Intent intent = new Intent(AppApplication.getInstance(), ImagesDetail_h5.class).putExtra("imgList", gallery);
        ImagesDetail_h5 a = Robolectric.buildActivity(ImagesDetail_h5.class, intent).setup().get();
        // The gallery's content comes from the show request for the article id, and the loading
        // bar turns invisible once the content is applied.
        LunchActivity1Test.waitFor("api.news.example/api/show4001");
        until(() -> a.loadingBar.getVisibility() == View.INVISIBLE);
        assertEquals("组图：秋日银杏大道金黄一片", ((TextView) a.findViewById(R.id.imagedet_detail_comment)).getText().toString());
        // The page indicator counts from 1 over three images.
        assertEquals("1/3", a.pageIndicator.getText().toString());
        assertEquals("清晨的银杏大道，行人还不多。", a.descText.getText().toString());
        assertTrue(a.mainImage.getTag() != null);
        a.findViewById(R.id.read_more_iv).performClick();
        // Idling two seconds lets the page change finish before the second caption is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2/3", a.pageIndicator.getText().toString());
        assertEquals("午后阳光下，落叶铺成金色地毯。", a.descText.getText().toString());

        // 收藏 stores the gallery with the favourites' images; a second tap removes it
        ArticleTest.freshDatabase();
        a.findViewById(R.id.imagedetail_share_iv).performClick();
        popupClick(R.id.imagedetail_popup_collect);
        assertEquals("收藏成功", AccountTest.toast());
        SaveActivity saved = SaveActivityTest.open();
        assertEquals(1, saved.imageListView.getAdapter().getCount());
        assertEquals("组图：秋日银杏大道金黄一片", ((TextView) SaveActivityTest.row(saved.imageListView, 0).getChildAt(1)).getText());
        a.findViewById(R.id.imagedetail_share_iv).performClick();
        popupClick(R.id.imagedetail_popup_collect);
        assertEquals("取消收藏", AccountTest.toast());
        assertEquals(View.VISIBLE, SaveActivityTest.open().noDataLayout.getVisibility());
    }

    static void popupClick(int id) {
        // The latest popup window comes from the application's shadow, and the view is found in
        // its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }
}
