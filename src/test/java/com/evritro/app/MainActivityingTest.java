/*
 * Robolectric tests of MainActivitying's home screen and tabs, run against the test server that
 * LunchActivity1Test starts once for the class and stops after it. One test collects every
 * TextView text under the main content to check which channels ended up on screen. The others
 * check whether tapping the user tabs starts the login screen, which depends on the login state
 * held in UserInfoStore and AppApplication.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritro.app.newview.activity.NewLoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityingTest {

    @BeforeClass
    public static void up() throws Exception {
        LunchActivity1Test.up();
    }

    @AfterClass
    public static void down() {
        LunchActivity1Test.down();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text, which includes subclasses
     * such as buttons. A ViewGroup's children are visited in index order.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void homeTabShowsTheServersChannels() throws Exception {
        LunchActivity1Test.startSplash();
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        List<String> shown = new ArrayList<>();
        texts(main.findViewById(R.id.main_fragment_content), shown);
        // The collected list is the failure message, so a missing channel prints everything that
        // was on screen.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("推荐", "热点", "科技", "体育", "娱乐")));
        assertFalse(shown.contains("军事"));
    }

    @Test
    public void storedLoginSurvivesARestart() throws Exception {
        com.evritro.app.bean.UserInfos user = new com.evritro.app.bean.UserInfos();
        user.setId("10001");
        // A user is saved and cancel_login is set to false before the splash runs, so the splash
        // can restore the login; a null next activity then means the user tab did not send anyone
        // to login.
        com.evritro.app.util.UserInfoStore.saveUserInfo(com.evritro.app.util.UserInfoStore.getSharePf(), user, "", false);
        com.evritro.app.util.UserInfoStore.saveSharePf("cancel_login", false);
        LunchActivity1Test.startSplash();
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        main.findViewById(R.id.main_user_btn).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loggedOutTabsOpenLogin() {
        com.evritro.app.app.AppApplication.getInstance().setLogin(false); // UserInfoStore's prefs outlive a test
        MainActivitying main = Robolectric.buildActivity(MainActivitying.class).setup().get();
        for (int tab : new int[] {R.id.main_shoutu_zhuanq, R.id.main_user_btn}) {
            main.findViewById(tab).performClick();
            // getNextStartedActivity removes the intent it returns, so each tab is checked against
            // its own start.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
