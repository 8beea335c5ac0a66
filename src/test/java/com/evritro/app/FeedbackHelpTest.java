/*
 * Tests the feedback and help screens: the feedback conversation, a fragment-hosting feedback
 * screen, help articles reached from login and from settings, plain text feedback, and the
 * text-size option of SetActivity1. LunchActivity1Test is set up once for the whole class, so its
 * server and request log are shared by every test here. That is why one test counts earlier
 * help_arc requests before it waits. Lists are laid out at a fixed size before their row texts are
 * read.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;
import com.evritro.app.detail.UserPageFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import server.SettingsRoutes;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHelpTest {

    @BeforeClass
    public static void up() throws Exception {
        // Setup runs once per class, so every test here uses the same server and application
        // state.
        LunchActivity1Test.up();
    }

    @AfterClass
    public static void down() {
        LunchActivity1Test.down();
    }

    static List<String> rows(ListView list) {
        // Under Robolectric a list has no size and makes no rows until it is measured and laid
        // out. 5000 px is tall enough for every row to exist for SettingsTest.texts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return SettingsTest.texts(list);
    }

    @Test
    public void feedbackConversationShowsSentText() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class, SettingsTest.settingsIntent()).setup().get();
        set.findViewById(R.id.option_yijian).performClick();
        UFeedBackActivity fb = Robolectric.buildActivity(UFeedBackActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        // Idling lets posted work run, which fills the reply list before its first row count is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = fb.findViewById(R.id.fb_reply_list);
        // The row count before sending is the base for the "one more row" check.
        int before = list.getAdapter().getCount();
        assertTrue(rows(list).contains("您好,有问题或建议请告诉我们"));

        EditText input = fb.findViewById(R.id.fb_send_content);
        input.setText("夜间模式字体太暗");
        fb.findViewById(R.id.fb_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, list.getAdapter().getCount());
        assertTrue(rows(list).contains("夜间模式字体太暗"));
        // Sending clears the input box.
        assertEquals("", input.getText().toString());

        fb.findViewById(R.id.fb_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A send with the now empty box adds no row, so the count stays at before + 1.
        assertEquals(before + 1, list.getAdapter().getCount());
    }

    @Test
    public void userCentreFeedbackHostsTheSdkPage() {
        // UserPageFragment's option_task_yijianfankui starts NewFeedBackActivity like this
        NewFeedBackActivity fb = Robolectric.buildActivity(NewFeedBackActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewFeedBackActivity.class)).setup().get();
        // Only checks that some fragment is attached to R.id.content.
        assertTrue(fb.getSupportFragmentManager().findFragmentById(R.id.content) != null);
    }

    @Test
    public void forgotPasswordHelpArticleIsShown() throws Exception {
        // LoginActivity's "forgot password" link
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textView_ignopass).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(HelpDetailActivity.class.getName(), intent.getComponent().getClassName());
        HelpDetailActivity help = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup().get();
        // Waits until the help_arc request has reached the server, so the web view has its
        // content.
        LunchActivity1Test.waitFor("api.content.example/api/app/help_arc.php");
        WebView web = help.findViewById(R.id.help_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("忘记密码怎么办?"));
    }

    @Test
    public void textFeedbackIsSentAndEmptyRefused() throws Exception {
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Sending with an empty box is refused with a toast.
        fb.findViewById(R.id.feedback_send).performClick();
        assertEquals("[反馈内容不能为空]", SettingsTest.toast());

        ((EditText) fb.findViewById(R.id.et_content)).setText("希望增加视频频道");
        fb.findViewById(R.id.feedback_send).performClick();
        LunchActivity1Test.waitFor("api.dataserver.example/count/advice");
        // The server recorded the sent text.
        assertTrue(SettingsRoutes.adviceTexts().contains("希望增加视频频道"));
        assertEquals("[感谢您的反馈]", SettingsTest.toast());
        assertEquals("", ((EditText) fb.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void helpListsQuestionsAndOpensOne() throws Exception {
        SetActivity1 set = Robolectric.buildActivity(SetActivity1.class).setup().get();
        set.findViewById(R.id.option_yijian).performClick();
        // In SetActivity1, option_yijian leads to HelpActivity, not to a feedback screen.
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        LunchActivity1Test.waitFor("api.content.example/api/app/help.php");
        ListView list = help.findViewById(R.id.help_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("[忘记密码怎么办?, 如何赚取金币?, 提现多久到账?]", rows(list).toString());

        // A click at position 1 with a null view opens the second question. Its id extra is "2".
        list.performItemClick(null, 1, 1);
        next = shadowOf(help).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("id"));
        // help_arc may already have been asked for by an earlier test on the shared server, so the
        // wait is for one request more than the count taken here.
        int asked = java.util.Collections.frequency(LunchActivity1Test.server.requests(), "api.content.example/api/app/help_arc.php");
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, next).setup().get();
        UserCentreTest.await("api.content.example/api/app/help_arc.php", asked + 1);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.help_webview)).getLastLoadDataWithBaseURL().data
                .contains("每日签到、阅读文章"));
    }

    @Test
    public void olderSettingsScreenSetsTextSize() {
        // A static field, so the value is still in place for any later test in the same process.
        AppConfig.loadState = 1;
        SetActivity1 set = Robolectric.buildActivity(SetActivity1.class).setup().get();
        assertEquals("设置", SettingsTest.text(set, R.id.page_head_title));
        assertEquals("中", SettingsTest.text(set, R.id.textView_size));
        set.findViewById(R.id.option_textsize).performClick();
        // Item 2 of the size dialog is 大. The change shows on screen and is written to the config
        // file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("大", SettingsTest.text(set, R.id.textView_size));
        // The stored size is 2 under textSizeKey. The 1 passed here is only the default used when
        // the key is missing.
        assertEquals(2, AppApplication.getInstance().getAppConfigFile().getInt(AppConfig.textSizeKey, 1));
    }
}
