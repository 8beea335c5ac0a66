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

import com.evritro.app.detail.UserPageFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.SettingsRoutes;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHelpTest {

    @BeforeClass
    public static void up() throws Exception {
        LunchActivity1Test.up();
    }

    @AfterClass
    public static void down() {
        LunchActivity1Test.down();
    }

    static List<String> rows(ListView list) {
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
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = fb.findViewById(R.id.fb_reply_list);
        int before = list.getAdapter().getCount();
        assertTrue(rows(list).contains("您好,有问题或建议请告诉我们"));

        EditText input = fb.findViewById(R.id.fb_send_content);
        input.setText("夜间模式字体太暗");
        fb.findViewById(R.id.fb_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, list.getAdapter().getCount());
        assertTrue(rows(list).contains("夜间模式字体太暗"));
        assertEquals("", input.getText().toString());

        fb.findViewById(R.id.fb_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, list.getAdapter().getCount());
    }

    @Test
    public void userCentreFeedbackHostsTheSdkPage() {
        // UserPageFragment's option_task_yijianfankui starts NewFeedBackActivity like this
        NewFeedBackActivity fb = Robolectric.buildActivity(NewFeedBackActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewFeedBackActivity.class)).setup().get();
        assertTrue(fb.getSupportFragmentManager().findFragmentById(R.id.content) != null);
    }

    @Test
    public void forgotPasswordHelpArticleIsShown() throws Exception {
        // LoginActivity's "forgot password" link
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HelpDetailActivity.class);
        intent.putExtra("id", "");
        HelpDetailActivity help = Robolectric.buildActivity(HelpDetailActivity.class, intent).setup().get();
        LunchActivity1Test.waitFor("api.content.example/api/app/help_arc.php");
        WebView web = help.findViewById(R.id.help_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("忘记密码怎么办?"));
    }

    @Test
    public void textFeedbackIsSentAndEmptyRefused() throws Exception {
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        fb.findViewById(R.id.feedback_send).performClick();
        assertEquals("[反馈内容不能为空]", SettingsTest.toast());

        ((EditText) fb.findViewById(R.id.et_content)).setText("希望增加视频频道");
        fb.findViewById(R.id.feedback_send).performClick();
        LunchActivity1Test.waitFor("api.dataserver.example/count/advice");
        assertTrue(SettingsRoutes.adviceTexts().contains("希望增加视频频道"));
        assertEquals("[感谢您的反馈]", SettingsTest.toast());
        assertEquals("", ((EditText) fb.findViewById(R.id.et_content)).getText().toString());
    }
}
