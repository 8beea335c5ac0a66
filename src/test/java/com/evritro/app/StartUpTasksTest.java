/*
 * Robolectric tests of the work MainActivitying and its helpers do at start with no user action.
 * They cover a forced-upgrade dialog that downloads an apk and launches the installer, removal of
 * an oversized web-cache file, and a partner-app dialog that opens its link and does not come back
 * the same day. They also check the download button and the permission screen that reports denials
 * to its caller. The fake server and environment come from LunchActivity1Test's class-level setup
 * and teardown. After each test the static config holders are nulled, so the next test starts as
 * if in a new process.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.APPConfig;
import com.evritro.app.bean.MiCaiHuData;
import com.evritro.app.config.AppConfig;
import com.evritro.app.okhttplib.AboutForumDetailHandler;
import com.evritro.app.util.ConfigManager;
import com.evritro.app.view.download.DownProgressView;
import com.evritro.app.view.download.PermissionRequestActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.SettingsRoutes;

/** What the main screen does by itself on start: forced upgrade, web-cache cleanup, partner-app dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTasksTest {

    @BeforeClass
    public static void up() throws Exception {
        // Reuses LunchActivity1Test's class setup; the tests depend on its server and its
        // startSplash helper being ready.
        LunchActivity1Test.up();
    }

    @AfterClass
    public static void down() {
        // Tears down whatever LunchActivity1Test.up started, once all tests in this class have
        // run.
        LunchActivity1Test.down();
    }

    /** Forgets what a running process keeps in statics (the app config, the config-file reader). */
    static void newProcess() throws Exception {
        // Nulling the cached config makes the next reader load it again instead of using the copy
        // kept from an earlier start.
        APPConfig.mAppConfig = null;
        // ConfigManager's static field named "instance" is cleared by reflection; getDeclaredField
        // throws NoSuchFieldException if that field is renamed, which fails every test at
        // teardown.
        java.lang.reflect.Field f = ConfigManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Runs after every test so config cached by one test is not seen by the next.
     */
    @After
    public void forget() throws Exception {
        newProcess();
    }

    @Test
    public void forcedUpgradeDialogDownloadsAndInstalls() throws Exception {
        // The force-upgrade switch lives on the shared server, so the finally block turns it off
        // again even when an assertion fails.
        SettingsRoutes.forceUpgrade(LunchActivity1Test.server, true);
        try {
            // the config fetched on one start is read on the next
            LunchActivity1Test.startSplash();
            // Clearing the statics between the two splash starts makes the second start read the
            // config that the first one stored, not an in-memory copy.
            newProcess();
            LunchActivity1Test.startSplash();
            MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
            // Building MainActivitying after that second start is what raises the upgrade dialog;
            // getLatestDialog returns the newest dialog shown.
            Dialog upgrade = ShadowDialog.getLatestDialog();
            assertTrue(upgrade.isShowing());
            TextView prompt = upgrade.findViewById(R.id.tv_prompt);
            assertEquals("立即升级", prompt.getText().toString());
            // Clicking the dialog's action button starts the apk download.
            upgrade.findViewById(R.id.btn_opration).performClick();

            File apk = new File(AppConfig.apkDir, "wantoutiao.apk");
            // Polls until the downloaded file is exactly 40960 bytes, the length this test expects
            // the server to send, and then until an activity start is recorded.
            SettingsTest.waitUntil(() -> apk.length() == 40960);
            SettingsTest.waitUntil(() -> shadowOf(AppApplication.getInstance()).peekNextStartedActivity() != null);
            Intent install = shadowOf(AppApplication.getInstance()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.getAbsolutePath(), install.getData().getPath());
            // The dialog is still expected to be showing after the installer intent has gone out.
            assertTrue(upgrade.isShowing());
        } finally {
            SettingsRoutes.forceUpgrade(LunchActivity1Test.server, false);
        }
    }

    @Test
    public void webCacheOver50MbIsClearedOnStart() throws Exception {
        // Creates the cache file at 51 MiB, that is 53,477,376 bytes; setLength sets the size
        // without writing any content.
        File page = new File(AppConfig.webDir, "page.html");
        page.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(page, "rw")) {
            f.setLength(51L * 1024 * 1024);
        }
        Robolectric.buildActivity(MainActivitying.class).setup();
        // Deletion happens off the main thread, so the test polls until the file is gone instead
        // of checking once.
        SettingsTest.waitUntil(() -> !page.exists());

        // At exactly 50 MiB (52,428,800 bytes) the file must survive, which shows that only a size
        // strictly above 50 MiB triggers the cleanup.
        try (RandomAccessFile f = new RandomAccessFile(page, "rw")) {
            f.setLength(50L * 1024 * 1024);
        }
        Robolectric.buildActivity(MainActivitying.class).setup();
        // A kept file raises no event to wait on, so a fixed 500 ms pause gives the background
        // check time to run before the assertion.
        Thread.sleep(500);
        assertTrue(page.exists());
    }

    @Test
    public void partnerAppDialogShowsOnceADay() throws Exception {
        // fastjson fills MiCaiHuData from this literal; "open" is "1", and url is the link the
        // dialog should open.
        MiCaiHuData data = JSON.parseObject("{\"open\":\"1\",\"title\":\"米财虎\",\"content\":\"理财赚钱好帮手\","
                + "\"pics\":[],\"url\":\"http://partner.example/app\",\"id\":\"7\",\"type\":\"1\"}", MiCaiHuData.class);
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        main.showDownLoadMiCaiHuDialog(data);
        Dialog d = ShadowDialog.getLatestDialog();
        // The title and content strings must both appear among the texts under the dialog's decor
        // view.
        assertTrue(SettingsTest.texts(d.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("米财虎", "理财赚钱好帮手")));
        // The OK button closes the dialog and starts an ACTION_VIEW intent carrying the partner
        // url.
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://partner.example/app", opened.getDataString());

        MainActivitying later = Robolectric.buildActivity(MainActivitying.class).setup().get();
        later.showDownLoadMiCaiHuDialog(data);
        // A second activity showing the same data on the same day raises no new dialog, so the
        // latest dialog is still the first one.
        assertTrue(ShadowDialog.getLatestDialog() == d);
    }

    @Test
    public void downloadButtonKeepsItsFixedHeightAndFinishesAfterItIsUnbound() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The fixed-height attribute is 20px; the view is then added with MATCH_PARENT width (-1)
        // and WRAP_CONTENT height (-2), yet its height stays at 20.
        DownProgressView button = new DownProgressView(host,
                Robolectric.buildAttributeSet().addAttribute(R.attr.dpv3_fixedHeight, "20px").build());
        new FrameLayout(host).addView(button, new FrameLayout.LayoutParams(-1, -2));
        assertEquals(20, button.getLayoutParams().height);
        // Clearing the tag leaves the button bound to no download; onCompleted must still update
        // its prompt.
        button.setTag(null);
        File apk = File.createTempFile("upgrade", ".apk");
        // A SUCCESS result pointing at a real temp apk file sets the prompt text checked next.
        button.onCompleted("upgrade", new AboutForumDetailHandler(AboutForumDetailHandler.SUCCESS, apk.getPath()));
        assertEquals("立即升级", ((TextView) button.findViewById(R.id.tv_prompt)).getText().toString());
    }

    @Test
    public void aMissingPermissionIsAskedForOnItsOwnScreenWhichTellsTheCaller() throws Exception {
        // TuiJianActivity serves as the top activity; the permission screen is started from it and
        // captured as its next started activity.
        TuiJianActivity top = Robolectric.buildActivity(TuiJianActivity.class).setup().get();
        List<String> denied = new ArrayList<>();
        PermissionRequestActivity.requestRuntimePermission(new String[] {Manifest.permission.CAMERA},
                new PermissionRequestActivity.PermissionCallback() {
                    public void onGranted() {
                    }

                    public void onDenied(ArrayList<String> permission) {
                        denied.addAll(permission);
                    }
                });
        Intent ask = shadowOf(top).getNextStartedActivity();
        // Building from the captured intent gives the screen the permissions that were asked for.
        PermissionRequestActivity asking = Robolectric.buildActivity(PermissionRequestActivity.class, ask).setup().get();
        // The result is delivered directly, with request code 59 and a denial for CAMERA.
        asking.onRequestPermissionsResult(59, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), denied);
        // Once the result reaches the caller's onDenied, the screen finishes itself.
        assertTrue(asking.isFinishing());
    }
}
