/*
 * Starts MainActivity, MainActivity2 and MainActivity3 after the splash has fetched the channels,
 * and checks that each shows the channel tabs and the home news along with its own title bar,
 * bottom tabs or red-packet dialog. The start helper logs out, runs the splash, builds the screen
 * and lets delayed posts and news loads settle before any check. Setup runs once per class, so the
 * server and application state carry from one test to the next. Two more tests cover the
 * connectivity receiver's update of AppConfig.networkType and the push receiver's article
 * notification.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.detail.HomeFragment2;
import com.evritro.app.detail.UserPageFragment;
import com.evritro.app.receiver.PushPayloadReceiver;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UpdateUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screens of the other versions (MainActivity, MainActivity2, MainActivity3), started as their own. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

    /**
     * containsAll is used with these, so other tabs and their order do not matter.
     */
    static final List<String> CHANNELS = Arrays.asList("推荐", "热点", "科技", "体育", "娱乐");
    static final String FIRST_NEWS = "今年首批返乡创业补贴发放到位";

    @BeforeClass
    public static void up() throws Exception {
        LunchActivity1Test.up();
    }

    @AfterClass
    public static void down() {
        LunchActivity1Test.down();
    }

    /** After the splash has fetched the channels: the screen, once its shown pages have asked for their news. */
    static <T extends Activity> T start(Class<T> screen) throws InterruptedException {
        // Each screen starts logged out, whatever an earlier test in this class left behind.
        AppApplication.getInstance().setLogin(false);
        LunchActivity1Test.startSplash();
        int asked = HomeTabTest.lists();
        T main = Robolectric.buildActivity(screen).setup().get();
        // Moves the main looper 600 ms ahead so posts delayed during start have run before settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        HomeTabTest.settle();
        return main;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Collects the texts under v, through MainActivityingTest.texts, into a new list in the
        // order that method visits them.
        MainActivityingTest.texts(v, out);
        return out;
    }

    /** The channel tabs of the home page and the news of its first channel. */
    static void assertHome(Activity main) {
        assertTrue(texts(main.findViewById(R.id.mRadioGroup_content)).containsAll(CHANNELS));
        ViewPager pager = main.findViewById(R.id.mViewPager);
        // The news list of the fragment at pager index 1, found by its swlistView id.
        ListView news = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.swlistView);
        List<String> titles = HomeTabTest.titles(news);
        // Ten titles are expected, with FIRST_NEWS at the top.
        assertEquals(10, titles.size());
        assertEquals(FIRST_NEWS, titles.get(0));
    }

    @Test
    public void mainActivityShowsItsTitleBarAndTheHomeNews() throws Exception {
        MainActivity main = start(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_bar_main).getVisibility());
        // no upgrade asked for: no upgrade dialog
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNull(d.findViewById(R.id.btn_opration));
        }
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment2);
        assertHome(main);
    }

    @Test
    public void mainActivity2ShowsItsTabsAndTheHomeNews() throws Exception {
        MainActivity2 main = start(MainActivity2.class);
        assertEquals(Arrays.asList("首页", "收徒", "教你赚钱", "我的"), texts(main.findViewById(R.id.main_bottom)));
        assertHome(main);
        // the user tab shows the user page over the home page
        main.findViewById(R.id.main_user_btn).performClick();
        // The tab switch runs through the looper; afterwards the user page is shown and the home
        // page is hidden rather than removed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.userFragment.isVisible());
        assertTrue(main.homeFragment.isHidden());
    }

    @Test
    public void mainActivity2OffersANewUserTheRedPacketAndSendsThePinCode() throws Exception {
        // Only the splash runs here, not start, so the user below is set after the channels are
        // fetched.
        LunchActivity1Test.startSplash();
        UserInfos user = new UserInfos();
        user.setId("10001");
        // hasbonus is a string; "false" marks a user who has not had the bonus, which makes
        // MainActivity2 show the red-packet dialog.
        user.setHasbonus("false");
        AppApplication.getInstance().setUserInfo(user);
        // Clears ToastUtil's last-text memory so the empty-phone toast below is not held back by a
        // matching earlier text.
        Field last = ToastUtil.class.getDeclaredField("mLastStr");
        last.setAccessible(true);
        last.set(null, "");
        Robolectric.buildActivity(MainActivity2.class).setup();
        Dialog redPacket = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps the last showing dialog with the pin button, since earlier dialogs of this
            // class stay in the shown list.
            if (d.isShowing() && d.findViewById(R.id.bt_get_pin) != null) {
                redPacket = d;
            }
        }
        Button pin = redPacket.findViewById(R.id.bt_get_pin);
        // Asking for a pin with an empty phone field only toasts.
        pin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲,您没有填写手机号哦", ArticleTest.toast());

        ((EditText) redPacket.findViewById(R.id.et_hb_number)).setText("13800000009");
        pin.performClick();
        // With a phone entered, the pin request goes to sendmsg.html; the button then shows a
        // 60-second countdown and is disabled.
        LunchActivity1Test.waitFor("api.appserver.example/api/sendmsg.html");
        assertEquals("60秒", pin.getText().toString());
        assertFalse(pin.isEnabled());
    }

    @Test
    public void mainActivity3BuildsItsTabsFromTheMenuAndShowsTheHomeNews() throws Exception {
        MainActivity3 main = start(MainActivity3.class);
        RadioGroup menu = main.findViewById(R.id.main_bottom);
        // Three buttons, built from the menu the server sends.
        assertEquals(Arrays.asList("立即赚钱", "我的账户", "教你赚钱"), texts(menu));
        // each button's icon: the unchecked and the checked picture the menu names
        for (String icon : new String[] {"f1", "f1s", "f2", "f2s", "f4", "f4s"}) {
            // Each button fetches two icons named in the menu, unchecked and checked (f1 and f1s,
            // and so on).
            LunchActivity1Test.waitFor("menu.example/app/img/" + icon + ".png");
        }
        // One second of looper time lets the fetched icons be set on the buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Index 1 of getCompoundDrawables is the top drawable; its two states are the two fetched
        // icons.
        StateListDrawable icon = (StateListDrawable) ((RadioButton) menu.getChildAt(0)).getCompoundDrawables()[1];
        assertEquals(2, icon.getStateCount());
        // the stored start tab (3 unless set) is checked and its page shown: the last one, the user page
        assertTrue(((RadioButton) menu.getChildAt(2)).isChecked());
        assertTrue(main.fragments.get(2) instanceof UserPageFragment);
        assertTrue(main.fragments.get(2).isVisible());
        // Clicking the first button checks it and shows fragment 0, the home page checked by
        // assertHome.
        menu.getChildAt(0).performClick();
        HomeTabTest.settle();
        assertTrue(((RadioButton) menu.getChildAt(0)).isChecked());
        assertTrue(main.fragments.get(0).isVisible());
        assertHome(main);
    }

    @Test
    public void theNetworkReceiverKeepsTheNetworkTypeCurrent() {
        Context app = AppApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network becomes the active one before the connectivity broadcast is
        // sent.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so it is idled before reading
        // AppConfig.networkType.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdateUtils.NETWORK_WIFI, AppConfig.networkType);

        // No active network at all sets the type to 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppConfig.networkType);
    }

    @Test
    public void aPushedArticleIsNotifiedAndOpensTheArticle() {
        Context app = AppApplication.getInstance();
        String article = "{\"article_id\":1001,\"article_title\":\"推送的新闻\",\"description\":\"摘要\","
                + "\"source_url\":\"http://api.news.example/article/1001.html?a=1\"}";
        // The article is wrapped in a reply with error "0" and put in as UTF-8 bytes under
        // "payload", with 10001 as the action.
        String payload = "{\"error\":\"0\",\"message\":\"\",\"data\":" + article + "}";
        Intent push = new Intent(app, PushPayloadReceiver.class);
        push.putExtra("action", 10001);
        push.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by 1001, the article_id in the payload.
        Notification shown = shadowOf(nm).getNotification(1001);
        assertEquals("推送的新闻", shadowOf(shown).getContentTitle().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DetailsActivity1.class.getName(), open.getComponent().getClassName());
        // Tapping the notification opens DetailsActivity1 with type "3" and a NewsEntity carrying
        // the pushed article id.
        assertEquals("3", open.getStringExtra("type"));
        assertEquals(1001, ((NewsEntity) open.getSerializableExtra("news")).getArticle_id());
    }
}
