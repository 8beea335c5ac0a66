/*
 * Launches the app's launcher activity under Robolectric against the local test server, then walks
 * through up to three screens. On each screen it waits for the navigation request and drives the
 * main looper until the list replies have been posted. It then collects every non-empty text in
 * the view tree, prints it with the screen's class name and builds the next activity that screen
 * started. The server is started first and always stopped in the finally block.
 */
package com.evritro.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts the stand-in server, launches LunchActivity1 (the launcher)
 * under Robolectric, follows the screens it opens and prints what each one shows.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LunchActivity1Test.up();
        try {
            Activity screen = Robolectric.buildActivity(LunchActivity1.class).setup().get();
            // The cap of three keeps the walk finite if screens keep starting one another; the
            // loop ends early once a screen starts nothing.
            for (int i = 0; i < 3 && screen != null; i++) {
                if (screen instanceof Welcome) { // the user swipes to the guide's last page
                    ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2);
                }
                // Blocks until the navigation index has been requested, so the looper idling below
                // runs after that request has been sent.
                LunchActivity1Test.waitFor("service.example/nav/index.html");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                Thread.sleep(1500); // the lists' requests, sent on background threads, then what their replies post
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                List<String> shown = new ArrayList<>();
                MainActivityingTest.texts(screen.getWindow().getDecorView(), shown);
                shown.removeIf(String::isEmpty);
                System.out.println(screen.getClass().getSimpleName() + ": " + shown);
                // Robolectric only records a started intent and does not launch it, so the next
                // activity is built here from the component's class name. Passing that same intent
                // keeps its extras.
                Intent next = shadowOf(screen).getNextStartedActivity();
                screen = next == null ? null
                        : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            LunchActivity1Test.down();
        }
    }
}
