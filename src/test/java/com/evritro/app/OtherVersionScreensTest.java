package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.bean.NewsList;
import com.evritro.app.config.AppConfig;
import com.evritro.app.service.DownAppService;
import com.evritro.app.service.DownloadNewsService;
import com.evritro.app.util.FileUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downAppServiceSavesTheApkAndStops() throws Exception {
        Intent intent = new Intent(AppApplication.getInstance(), DownAppService.class)
                .putExtra("name", "evritro-2.0.apk").putExtra("url", "http://api.app.example/download/evritro-2.0.apk");
        DownAppService service = Robolectric.buildService(DownAppService.class, intent).create().startCommand(0, 1).get();
        until(() -> shadowOf(service).isStoppedBySelf());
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
        service.onBind(new Intent(AppApplication.getInstance(), DownloadNewsService.class));
        until(() -> !AppConfig.serviceRunning);
        NewsList list = NewsList.parseJsonObject(JsonResult.parseJsonObject(FileUtils.file2String(
                FileUtils.getOffFileByUrl("http://api.news.example/api/list.html&appnavId=5&now_page=1"), null)));
        int id = list.getNewsList().get(0).getArticle_id();
        NewsContent article = NewsContent.parseJsonObject(JsonResult.parseJsonObject(FileUtils.file2String(
                FileUtils.getOffFileByUrl("http://api.newsapp.example/api/show.html" + id), null)));
        assertEquals(id, article.getArticle_id());
        assertTrue(article.getContent().contains("原班人马再聚首"));
        assertTrue(LunchActivity1Test.server.requests().contains("img.news.example/pic/5003.jpg"));
    }
}
