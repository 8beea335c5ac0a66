/*
 * Robolectric tests of the settings screen that the home tab's "more" button opens. Each test gets
 * the start intent from settingsIntent, builds SetActivity with it, and drives its rows, dialogs
 * and seek bar. It then rebuilds the activity, or reruns the app's config loading, to check what
 * was written to the app config file and the AppConfig statics. Server work such as the update
 * check and the app list is awaited either with LunchActivity1Test.waitFor or with waitUntil,
 * which polls while idling the main looper. Class-level setup and teardown come from
 * LunchActivity1Test, so every test here shares its environment and server.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.UpdateUtils;
import com.evritro.app.view.SwitchButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void up() throws Exception {
        // Runs once before all tests of the class, so all of them share the environment
        // LunchActivity1Test sets up.
        LunchActivity1Test.up();
    }

    @AfterClass
    public static void down() {
        // Stops that shared environment once, after the last test.
        LunchActivity1Test.down();
    }

    /** The intent HomeFragment2's top "more" button starts, from a started app. */
    static Intent settingsIntent() throws Exception {
        // The splash start has to run first so the application is started before the main activity
        // is built.
        LunchActivity1Test.startSplash();
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        main.findViewById(R.id.top_more).performClick();
        // Robolectric records the intent instead of starting the activity; the assert checks that
        // it targets SetActivity, and tests rebuild the activity from this same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Gathers the texts of v and its descendants, in the order MainActivityingTest.texts
        // visits them.
        MainActivityingTest.texts(v, out);
        return out;
    }

    static String text(android.app.Activity a, int id) {
        // Throws ClassCastException if id is not a TextView, and NullPointerException if the
        // activity has no view with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the app's last toast (ToastUtil shows its own view). */
    static String toast() {
        // Gives the list's toString, so one text comes back wrapped in brackets, as the "[暂无缓存]"
        // check below relies on.
        return texts(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).toString();
    }

    @Test
    public void readingPreferencesAreKeptAfterReopen() throws Exception {
        Intent intent = settingsIntent();
        ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class, intent).setup();
        SetActivity set = c.get();
        assertEquals("中", text(set, R.id.textView_size));
        set.findViewById(R.id.option_textsize).performClick();
        AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the fourth entry (index 3) of the size list.
        shadowOf(sizes).clickOnItem(3);
        // The choice is applied through the main looper, so it has to be idled before the size
        // label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("特大", text(set, R.id.textView_size));
        set.findViewById(R.id.option_wifi).performClick();
        set.findViewById(R.id.option_summary).performClick();
        set.findViewById(R.id.option_pull).performClick();
        // Checks only Wi-Fi and summary; the pull switch is checked after the reopen below.
        assertTrue(AppConfig.isWifiMode);
        assertTrue(AppConfig.isSummaryMode);
        // the lists load images on Wi-Fi only
        ConnectivityManager cm = (ConnectivityManager) set.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // Builds a connected mobile network with extra info, for which isLoadImage must answer
        // false; switching the active network to Wi-Fi must flip it to true.
        shadowOf(mobile).setExtraInfo("cmnet");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        assertFalse(UpdateUtils.isLoadImage());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(UpdateUtils.isLoadImage());
        // The first activity is torn down fully before the reopen, so the second one can only show
        // what was stored.
        c.pause().stop().destroy();

        SetActivity again = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        assertEquals("特大", text(again, R.id.textView_size));
        assertTrue(((SwitchButton) again.findViewById(R.id.option_wifi)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.option_summary)).isChecked());
        // The pull switch was clicked once above, yet it reads back unchecked.
        assertFalse(((SwitchButton) again.findViewById(R.id.option_pull)).isChecked());

        // what the next start loads from the settings file
        AppConfig.loadState = 0;
        AppConfig.isWifiMode = false;
        // loadAppConfig is private, so reflection calls it on the running application instance.
        java.lang.reflect.Method load = AppApplication.class.getDeclaredMethod("loadAppConfig");
        load.setAccessible(true);
        load.invoke(AppApplication.getInstance());
        assertEquals(3, AppConfig.loadState);
        assertTrue(AppConfig.isWifiMode);
    }

    @Test
    public void nightModeIsKeptAfterReopen() throws Exception {
        Intent intent = settingsIntent();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        assertEquals("日间模式", text(set, R.id.readStyle));
        set.findViewById(R.id.option_readmode).performClick();
        assertFalse(AppConfig.isDayMode);
        assertEquals("夜间模式", text(set, R.id.readStyle));
        // The stored value must be false; the default of true passed here would make the assert
        // fail if nothing had been written.
        assertFalse(AppApplication.getInstance().getAppConfigFile().getBoolean(AppConfig.readModeKey, true));

        // A new activity is built without tearing down the first, and it still shows night mode;
        // clicking again returns to day mode.
        SetActivity again = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        assertEquals("夜间模式", text(again, R.id.readStyle));
        again.findViewById(R.id.option_readmode).performClick();
        assertTrue(AppConfig.isDayMode);
        assertEquals("日间模式", text(again, R.id.readStyle));
    }

    @Test
    public void brightnessIsAppliedAndKept() throws Exception {
        Intent intent = settingsIntent();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        set.findViewById(R.id.option_liangdu).performClick();
        android.widget.SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.light_seekBar);
        bar.setProgress(30);
        // setProgress does not call onStopTrackingTouch, so the listener is called directly;
        // progress 30 becomes a window brightness of 30 / 100 = 0.3.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0.3f, set.getWindow().getAttributes().screenBrightness, 0.001f);
        // The default of -1 makes the assert fail if nothing was stored.
        assertEquals(30, AppApplication.getInstance().getAppConfigFile().getInt(AppConfig.screenBrightnessKey, -1));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_cancel).performClick();
        // Cancel must dismiss the brightness dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the static makes the reopened seek bar take 30 from the config file, not from
        // memory.
        SetActivity.brightness = 0; // as after a restart
        SetActivity again = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        again.findViewById(R.id.option_liangdu).performClick();
        assertEquals(30, ((android.widget.SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.light_seekBar)).getProgress());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        java.io.File img = new java.io.File(AppConfig.oneDir, "a.jpg");
        java.io.File offline = new java.io.File(AppConfig.offlineDir, "news1");
        for (java.io.File f : new java.io.File[] {img, offline}) {
            f.getParentFile().mkdirs();
            // Writes 300 KB of zeros into each cache folder, 600 KB in all, so the size label
            // can't read "0MB".
            java.nio.file.Files.write(f.toPath(), new byte[300 * 1024]);
        }
        Intent intent = settingsIntent();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        assertFalse("0MB".equals(text(set, R.id.clear)));
        set.findViewById(R.id.option_clear).performClick();
        // Confirms the clear dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls at most 250 times with 20 ms sleeps, about 5 s, and stops early once both files
        // are gone and the label reads "0MB".
        for (int i = 0; i < 250 && (img.exists() || offline.exists() || !"0MB".equals(text(set, R.id.clear))); i++) {
            shadowOf(Looper.getMainLooper()).idle(); // the click and the cleaner's reply run on the main looper
            Thread.sleep(20);
        }
        assertFalse(img.exists());
        assertFalse(offline.exists());
        assertEquals("0MB", text(set, R.id.clear));

        SetActivity again = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        // A fresh screen reads the size again and also shows "0MB"; clicking clear then only shows
        // the no-cache toast.
        assertEquals("0MB", text(again, R.id.clear));
        again.findViewById(R.id.option_clear).performClick();
        assertEquals("[暂无缓存]", toast());
    }

    @Test
    public void rateOpensTheMarketPage() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class, settingsIntent()).setup().get();
        set.findViewById(R.id.option_pingfen).performClick();
        Intent market = shadowOf(set).getNextStartedActivity();
        // Rating starts a market view intent for the app's own package.
        assertEquals("market://details?id=com.evritro.app", market.getDataString());
    }

    /** Clicks the button with this text in the dialog shown last. */
    static void clickInLatestDialog(String label) {
        // Finds views by their text in the last dialog shown, through its decor view.
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the last match in view-tree order; an empty match list throws
        // IndexOutOfBoundsException.
        found.get(found.size() - 1).performClick();
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, sleeping 25 ms and then idling the main looper, about 5 s in all,
        // and fails the test if done still answers false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void updateCheckFindsNewVersionDownloadsAndInstalls() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class, settingsIntent()).setup().get();
        // The installed version is shown as "1.0" before the check.
        assertEquals("1.0", text(set, R.id.option_version_size));
        set.findViewById(R.id.option_vertion).performClick();
        // Waits until the app has called the upgrade endpoint, which answers with version 2.0.
        LunchActivity1Test.waitFor("api.app.example/api/upgrade.html");
        List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.toString().contains("发现新版本2.0"));
        // Confirming starts the download of the new package.
        clickInLatestDialog("确定");

        java.io.File apk = new java.io.File(AppConfig.apkDir, "evritro-2.0.apk");
        // Waits for the downloaded file to reach 40960 bytes and for the install prompt dialog to
        // show.
        waitUntil(() -> apk.length() == 40960 && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("安装"));
        clickInLatestDialog("确定");
        // The install intent is recorded on the application, not on SetActivity.
        Intent install = shadowOf(AppApplication.getInstance()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path points at the downloaded file.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The server must record an install report that contains the old version "1.0".
        waitUntil(() -> server.SettingsRoutes.installReports().contains("1.0"));
    }

    @Test
    public void aboutShowsVersionAndOpensProtocol() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class, settingsIntent()).setup().get();
        set.findViewById(R.id.option_about).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        AboutProtocolActivity about = Robolectric.buildActivity(AboutProtocolActivity.class, next).setup().get();
        // The about screen shows the same "1.0" version with a "V " prefix.
        assertEquals("V 1.0", text(about, R.id.version_text));
        assertEquals("官方客服 QQ：123456789", text(about, android.R.id.text2));
        // Five clicks on the icon make the device view visible.
        for (int i = 0; i < 5; i++) {
            about.findViewById(android.R.id.icon).performClick();
        }
        assertEquals(View.VISIBLE, about.findViewById(R.id.device).getVisibility());
        about.findViewById(R.id.protocol_img).performClick();
        next = shadowOf(about).getNextStartedActivity();
        AboutActivity protocol = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The protocol image opens AboutActivity, which is titled with the user agreement heading.
        assertEquals("用户协议", text(protocol, R.id.page_head_title));
    }

    @Test
    public void appRecommendationListsTheServersApps() throws Exception {
        // started like SetActivity's option_app row (which the screen keeps hidden)
        AppHuTuiActivity apps = Robolectric.buildActivity(AppHuTuiActivity.class).setup().get();
        // Waits for the app list request; the list view must then show both app names the server
        // returns.
        LunchActivity1Test.waitFor("api.news-app.example/api/app/app_json.php");
        List<String> rows = FeedbackHelpTest.rows(apps.findViewById(R.id.listView1));
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("天气助手", "记账本")));
    }
}
