/*
 * Starts StandInServer once per class in proxy mode and tests the splash screen: its four start-up
 * requests, the config and channels it stores, and whether it moves to the guide or to the main
 * screen. The static members also serve other test classes: ForumTest reads server's port and
 * records request parameters with params. handler, params and failOnce wrap an endpoint by routing
 * its key to a lambda that calls the original handler. waitFor polls the server's request log and
 * then drains the main looper so the reply's callbacks run.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.ChannelItem;
import com.evritro.app.bean.ChannelManage;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.UserInfoStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LunchActivity1Test {

    /**
     * Static so the other test classes can reach the running server for its port, request log and
     * routes.
     */
    static StandInServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.startAsProxy();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** The stand-in server's endpoint at key, for a test that puts another one in front of it. */
    static StandInServer.Handler handler(String key) throws Exception {
        // handler is not public on StandInServer, so it is looked up and opened through
        // reflection.
        java.lang.reflect.Method handler = StandInServer.class.getDeclaredMethod("handler", String.class);
        handler.setAccessible(true);
        return (StandInServer.Handler) handler.invoke(server, key);
    }

    /** Puts a recorder in front of the stand-in's endpoint at key: the value of param in each call it answers, in order. */
    static List<String> params(String key, String param) throws Exception {
        StandInServer.Handler endpoint = handler(key);
        List<String> values = new java.util.ArrayList<>();
        // The wrapper records the parameter and then delegates to the endpoint captured above, so
        // the app receives the same reply as without it.
        server.route(key, req -> {
            values.add(req.param(param));
            return endpoint.handle(req);
        });
        return values;
    }

    /** Makes the stand-in's endpoint at key fail its next call (a server error), then answer as before. */
    static void failOnce(String key) throws Exception {
        StandInServer.Handler endpoint = handler(key);
        // The counter is kept in an array so the lambda can change it, because a captured local
        // variable must be effectively final.
        int[] calls = {0};
        server.route(key, req -> {
            // Post-increment means only the first call sees 0 and throws; every later call goes on
            // to the original endpoint.
            if (calls[0]++ == 0) {
                throw new java.io.IOException("busy");
            }
            return endpoint.handle(req);
        });
    }

    /** Waits until the stand-in server has answered hostPath, then runs what the reply posted. */
    static void waitFor(String hostPath) throws InterruptedException {
        // The poll waits at most 800 × 25 ms, about 20 s, and returns without failing even if the
        // request never appears.
        for (int i = 0; i < 800 && !server.requests().contains(hostPath); i++) {
            Thread.sleep(25);
        }
        // The pause lets the reply's callback be posted before idle runs what is queued on the
        // main looper.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the splash of a second start until all four start-up requests are answered. */
    static LunchActivity1 startSplash() throws InterruptedException {
        // Marking the guide as already shown makes the splash skip it; firstRunShowsGuideThenMain
        // leaves it unset and gets the guide.
        AppApplication.getInstance().getAppConfigFile().edit()
                .putBoolean(AppConfig.isShowWelcomeKey, false).commit();
        LunchActivity1 splash = Robolectric.buildActivity(LunchActivity1.class).setup().get();
        waitForStartUp();
        return splash;
    }

    static void waitForStartUp() throws InterruptedException {
        // The four start-up requests are awaited one after another, each with waitFor's own time
        // limit.
        for (String p : new String[] {"service.example/api/userinfo.html", "control.example/api/appcontr",
                "api.dataserver.example/api/adconfig", "service.example/nav/index.html"}) {
            waitFor(p);
        }
    }

    @Test
    public void splashFetchesStartUpDataThenOpensMain() throws Exception {
        LunchActivity1 splash = startSplash();
        SharedPreferences prefs = AppApplication.getInstance().getAppConfigFile();
        assertTrue(prefs.getString(AppConfig.appConfigKey, "").contains("\"data\""));
        assertTrue(prefs.contains(AppConfig.isShowSpreadKey));
        assertTrue(prefs.getBoolean(AppConfig.isShowMoreKey, false));
        List<ChannelItem> channels = ChannelManage.getManage(AppApplication.getInstance().getSQLHelper()).getAllChannel();
        assertEquals(6, channels.size());

        // The clock is moved on 4 s so that the splash's delayed start of the main screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivitying.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void comingBackToTheSplashOpensMainOnlyOnce() throws Exception {
        AppApplication.getInstance().getAppConfigFile().edit()
                .putBoolean(AppConfig.isShowWelcomeKey, false).commit();
        ActivityController<LunchActivity1> splash = Robolectric.buildActivity(LunchActivity1.class).setup();
        // Pausing and resuming the splash starts the main screen at once. The later null check
        // shows that finishing start-up and 4 more seconds start nothing else.
        splash.pause().resume();
        assertEquals(MainActivitying.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        waitForStartUp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void cachedUserIsRefreshedFromServer() throws Exception {
        UserInfos cached = new UserInfos();
        cached.setId("10001");
        cached.setNickname("old name");
        // A user with an outdated nickname is saved before the splash runs, so the server's
        // nickname must reach both the in-memory user and the store.
        UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), cached, "", false);
        startSplash();
        assertEquals("张三", AppApplication.getInstance().getUserInfo().getNickname());
        assertEquals("张三", UserInfoStore.getUserInfo().getNickname());
    }

    @Test
    public void firstRunShowsGuideThenMain() {
        LunchActivity1 splash = Robolectric.buildActivity(LunchActivity1.class).setup().get();
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), guide.getComponent().getClassName());

        Welcome welcome = Robolectric.buildActivity(Welcome.class, guide).setup().get();
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.viewPager);
        // Turning to page index 2 of the guide and letting 3 s pass must start the main screen and
        // mark the guide as shown.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivitying.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, AppApplication.getInstance().getAppConfigFile().getBoolean(AppConfig.isShowWelcomeKey, true));
    }
}
