/*
 * Checks the share actions of the article screen, web pages, the recommend page, the apprentice
 * tab and the Weibo editors, mostly through the toast each one shows. Shares through the share SDK
 * end in its cancel toast here, while WeChat shares only go out once installWechat has put its
 * package in the shadow package manager. Each WeChat share is logged as a request to COUNT, and
 * shareNum reads the article's share count back from the server. up reuses ArticleTest's setup and
 * clears two ShareStats statics, and click resets the toast memory so each click reports only its
 * own toast.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.evritro.app.bean.ShareBean;
import com.evritro.app.share.MoreSharePopup;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Sharing an article or a page: the share SDK stand-ins answer, WeChat is the phone's app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Host and path that share-count requests are logged under; tests wait on or count this entry.
     */
    static final String COUNT = "domain.example/test/share.html";

    @Before
    public void up() throws Exception {
        // ArticleTest's per-test setup is reused through a new instance, since its up is not
        // static.
        new ArticleTest().up();
        // statics that outlive a test: the WeChat helper keeps the first activity, the id of the last article read
        Field helper = ShareStats.class.getDeclaredField("wechatHelper");
        helper.setAccessible(true);
        // Cleared so the helper is built again for this test's activity.
        helper.set(null, null);
        // Page shares made before any article is read send this id.
        ShareStats.articleId = "0";
    }

    @After
    public void down() {
        LunchActivity1Test.down();
    }

    /** Clicks v and returns the toast it shows (null if none). */
    static String click(View v) throws Exception {
        Field last = ToastUtil.class.getDeclaredField("mLastStr");
        last.setAccessible(true);
        last.set(null, "");
        // Toasts shown before the click are counted, so only a new toast is reported.
        int shown = ShadowToast.shownToastCount();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the text through ArticleTest.toast only when the count grew; otherwise null.
        return ShadowToast.shownToastCount() > shown ? ArticleTest.toast() : null;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void installWechat() {
        // A PackageInfo named com.tencent.mm is enough for the package manager to report WeChat as
        // installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The article's share count as the stand-in's share info reports it. */
    static int shareNum(int id) throws Exception {
        // Goes straight to the local server with no proxy, not through the app, so the count read
        // is the server's own.
        URL url = new URL("http://127.0.0.1:" + LunchActivity1Test.server.port() + "/api/app/article_share.php?aid=" + id);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole body, which is parsed for share_num.
            return JSON.parseObject(s.useDelimiter("\\A").next()).getIntValue("share_num");
        }
    }

    // ---- the jobs ----

    @Test
    public void articleShareButtonsGoThroughTheShareSdk() throws Exception {
        DetailsActivity1 a = ArticleTest.open(ArticleTest.newsIntent(1001));
        // toolbar QZone and Weibo, and the header's QZone and Weibo (its QQ is ArticleTest's)
        for (int id : new int[] {R.id.share_w_qzone, R.id.share_w_sina, R.id.detail_imageView_qzone, R.id.detail_imageView_weibo}) {
            // Each of the four buttons ends in the share SDK's cancel toast.
            assertEquals("分享取消", click(a.findViewById(id)));
        }
        // the header's WeChat buttons go to the phone's WeChat, which this phone lacks
        assertEquals("请先安装微信", click(a.findViewById(R.id.detail_imageView_weixin)));
        assertEquals("请先安装微信", click(a.findViewById(R.id.detail_imageView_wechatmoments)));
        // Without the package no share intent is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Gives any count request time to reach the server, so the zero below is not read too
        // early.
        Thread.sleep(200);
        assertEquals(0, ArticleTest.count(COUNT));
    }

    @Test
    public void shareAndMoreOpenTheMorePopupWhosePlatformsAnswer() throws Exception {
        DetailsActivity1 a = ArticleTest.open(ArticleTest.newsIntent(1001));
        int[] platforms = {R.id.imageView_qq, R.id.imageView_qzone, R.id.imageView_sinaweibo,
                R.id.imageView_wechat, R.id.imageView_wechatmoments};
        String[] answers = {"分享取消", "分享取消", "分享取消", "请先安装微信", "请先安装微信"};
        for (int i = 0; i < platforms.length; i++) {
            // Even indexes open the popup from the share button, odd ones from more_set, so both
            // openers are used.
            a.findViewById(i % 2 == 0 ? R.id.ll_share_w_share : R.id.more_set).performClick();
            PopupWindow p = popup();
            assertTrue(p instanceof MoreSharePopup);
            assertTrue(p.isShowing());
            // The gray overlay shows while the popup is open and is hidden once a platform is
            // tapped.
            assertEquals(View.VISIBLE, a.findViewById(R.id.gray_layout).getVisibility());
            assertEquals(answers[i], click(p.getContentView().findViewById(platforms[i])));
            assertFalse(p.isShowing());
            assertEquals(View.GONE, a.findViewById(R.id.gray_layout).getVisibility());
        }
        a.findViewById(R.id.more_set).performClick();
        // Cancel closes the popup without any toast.
        assertNull(click(popup().getContentView().findViewById(R.id.share_cancel)));
        assertFalse(popup().isShowing());
    }

    @Test
    public void wechatShareOpensWechatAndIsCountedOnTheServer() throws Exception {
        installWechat();
        ArticleTest.login("10001");
        DetailsActivity1 a = ArticleTest.open(ArticleTest.newsIntent(1001));
        a.findViewById(R.id.more_set).performClick();
        popup().getContentView().findViewById(R.id.imageView_wechat).performClick();
        Intent wechat = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wechat.getComponent().getClassName());
        // The share text is the title, a newline, then the share URL with the user id appended.
        assertEquals("城市夜经济升温，老街区变身消费新地标\nhttp://share.news.example/a/1001.html?uid=10001",
                wechat.getStringExtra(Intent.EXTRA_TEXT));
        ArticleTest.await(COUNT, 1);
        // The server's count reads 4 after the first share and 5 after the moments share, one more
        // per share.
        assertEquals(4, shareNum(1001));

        a.findViewById(R.id.detail_imageView_wechatmoments).performClick();
        Intent moments = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        // Moments gets the same text as the friend share.
        assertEquals(wechat.getStringExtra(Intent.EXTRA_TEXT), moments.getStringExtra(Intent.EXTRA_TEXT));
        ArticleTest.await(COUNT, 2);
        assertEquals(5, shareNum(1001));
    }

    @Test
    public void pageSharesByTheChannelItNamesOrOpensThePopup() throws Exception {
        installWechat();
        ArticleTest.login("10001");
        // 用户中心 → 收徒
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("parameter1", "http://api.rewardnews.example/app/apprentices.html");
        intent.putExtra("parameter2", "收徒");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The page's JavaScript interface is fetched by name and showData is called by reflection,
        // as the page's script would call it.
        Object js = shadowOf((WebView) web.findViewById(R.id.main_webview)).getJavascriptInterface("evritroDetailJS");
        Method showData = js.getClass().getMethod("showData", String.class);
        // %s is filled with the channel: "3" shares through the share SDK, "1" goes to WeChat
        // moments.
        String page = "{\"title\":\"一起来赚钱\",\"share_url\":\"http://api.rewardnews.example/app/reg.html\",\"channel\":\"%s\"}";

        // "3": QQ, through the share SDK
        showData.invoke(js, String.format(page, "3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享取消", ArticleTest.toast());
        // "1": WeChat moments; the count reaches the server (no article read: id "0")
        showData.invoke(js, String.format(page, "1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent wechat = shadowOf(web).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", wechat.getComponent().getClassName());
        // Here the page's own title and share_url are used, with the user id appended.
        assertEquals("一起来赚钱\nhttp://api.rewardnews.example/app/reg.html?uid=10001", wechat.getStringExtra(Intent.EXTRA_TEXT));
        ArticleTest.await(COUNT, 1);
        // no channel: the share popup opens, and its WeChat friend button shares the page
        showData.invoke(js, "{\"title\":\"一起来赚钱\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.imageView_wechat).performClick();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertFalse(popup().isShowing());
    }

    @Test
    public void recommendPageOpensTheShareDialogFromTheBridgeThread() throws Exception {
        TuiJianActivity page = Robolectric.buildActivity(TuiJianActivity.class).setup().get();
        Object js = shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("evritroDetailJS");
        Method showData = js.getClass().getMethod("showData", String.class);
        // showData runs on a thread of its own, as a WebView bridge call does, and the dialog must
        // still be shown on the main thread.
        Thread bridge = new Thread(() -> {
            try {
                showData.invoke(js, "{\"title\":\"推荐赚金币\",\"share_url\":\"http://api.appserver.example/app/recommend.html\"}");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        bridge.start();
        bridge.join();
        // Runs what the bridge thread posted to the main looper, which is where the dialog is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void apprenticeTabSharesThroughItsJsBridge() throws Exception {
        ArticleTest.login("10001");
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        // Opens the apprentice tab, whose page hosts the same bridge.
        main.findViewById(R.id.main_shoutu_zhuanq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = main.apprenticeFragment.getView().findViewById(R.id.main_webview);
        Object js = shadowOf(page).getJavascriptInterface("evritroDetailJS");
        Method showData = js.getClass().getMethod("showData", String.class);
        showData.invoke(js, "{\"title\":\"收徒赚钱\",\"channel\":\"3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享取消", ArticleTest.toast());
        showData.invoke(js, "{\"title\":\"收徒赚钱\",\"channel\":\"2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // WeChat is not installed in this test, so channel "2" ends in the install toast.
        assertEquals("请先安装微信", ArticleTest.toast());
        showData.invoke(js, "{\"title\":\"收徒赚钱\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup().isShowing());
    }

    @Test
    public void weiboEditorsOpenWithTheTitleAndSinaSharesWhatIsTyped() throws Exception {
        ShareBean bean = new ShareBean();
        bean.setTitle("城市夜经济升温");
        bean.setShare_url("http://share.news.example/a/1001.html");
        android.app.Activity forum = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The Tencent editor opens with the share's title in its text field.
        ShareStats.shareTenWeiBo(forum, bean, false);
        TencentWeiboShareActivity tencent = Robolectric.buildActivity(TencentWeiboShareActivity.class,
                shadowOf(forum).getNextStartedActivity()).setup().get();
        assertEquals("城市夜经济升温", ((EditText) tencent.findViewById(android.R.id.edit)).getText().toString());

        ShareStats.shareSinaWeiBo(forum, bean, false);
        SinaWeiboShareActivity sina = Robolectric.buildActivity(SinaWeiboShareActivity.class,
                shadowOf(forum).getNextStartedActivity()).setup().get();
        ((EditText) sina.findViewById(android.R.id.edit)).setText("好文推荐");
        // Sending from the Sina editor goes through the share SDK, which ends in its cancel toast.
        assertEquals("分享取消", click(sina.findViewById(R.id.page_head_function))); // the share SDK's answer
        // The text typed in the editor replaces the title of the bean before it is shared, and the
        // editor finishes.
        assertEquals("好文推荐", sina.shareBean.getTitle());
        assertTrue(sina.isFinishing());
    }

    // ---- faults on the way ----

    @Test
    public void shareBeforeTheArticleArrivesIsRefused() throws Exception {
        // The server is stopped, so article 1006 never loads and no share data exists.
        LunchActivity1Test.down();
        try {
            DetailsActivity1 a = Robolectric.buildActivity(DetailsActivity1.class, ArticleTest.newsIntent(1006)).setup().get();
            assertEquals("分享数据为空,无法分享", click(a.findViewById(R.id.detail_imageView_qzone)));
            // The WeChat path refuses with its own wording, different from the QZone one.
            assertEquals("分享数据为空，分享失败", click(a.findViewById(R.id.detail_imageView_weixin)));
        } finally {
            // The server is started again even if an assertion fails, so down has a running setup
            // to tear down.
            LunchActivity1Test.up();
        }
    }
}
