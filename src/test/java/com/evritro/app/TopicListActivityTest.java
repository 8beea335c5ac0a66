/*
 * Robolectric tests of TopicListActivity and of DetailsActivity opened on topic articles, reusing
 * ArticleTest's per-test fake-server setup and its request counters. Each helper starts an
 * activity, then blocks with await until the matching endpoint's request count grows, so the
 * assertions run after the response has been applied. The tests cover the list contents, paging at
 * the end and refresh, likes, favourites, the share panel's font zoom, and the error page for an
 * unknown topic.
 */
package com.evritro.app;

import static com.evritro.app.ArticleTest.await;
import static com.evritro.app.ArticleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.detail.NewsFragment;
import com.evritro.app.view.SlideSelectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Topic lists: a topic of the news list opens its articles in DetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    /**
     * This path is the key passed to ArticleTest.count and await to track topic-list requests.
     */
    static final String SPEC = "api.newsserver.example/api/app/spec_list.php";

    /**
     * Per-test setup and teardown go through this ArticleTest instance, so both test classes share
     * one fake server.
     */
    final ArticleTest base = new ArticleTest();

    @Before
    public void up() throws Exception {
        base.up();
    }

    @After
    public void down() {
        base.down();
    }

    /** Started as NewsFragment starts it for a list item of type "4". */
    static TopicListActivity openTopic(String sid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicListActivity.class);
        // The topic id travels under NewsFragment.SID_KEY.
        intent.putExtra(NewsFragment.SID_KEY, sid);
        TopicListActivity t = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        // Waits for the topic-list request count to reach one past the value read here.
        await(SPEC, ArticleTest.count(SPEC) + 1);
        return t;
    }

    @Test
    public void topicOpensItsArticles() throws Exception {
        TopicListActivity t = openTopic("9001");
        assertEquals("夏日生活指南", text(t, R.id.text_topic_title));
        ListView list = t.findViewById(R.id.tlListView);
        // The adapter holds the topic's three articles plus one extra row.
        assertEquals(1 + 3, list.getAdapter().getCount());

        // the second article of the topic
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1005, ((NewsEntity) next.getSerializableExtra("news")).getArticle_id());

        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, next).setup().get();
        await(ArticleTest.SHOW, 1);
        assertTrue(shadowOf((WebView) d.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data
                .contains("社区食堂"));
        // its comment tab
        d.findViewById(R.id.imageview_comment).performClick();
        await(CommentTest.LIST, 1);
        // The comment tab is page 1 of the pager; its empty view shows because the list has no
        // comments.
        assertEquals(1, d.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, d.commentFragment.getView().findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void theEndOfATopicKeepsItsArticlesAndARefreshStartsAgainFromTheFirstPage() throws Exception {
        TopicListActivity t = openTopic("9001");
        ListView list = t.findViewById(R.id.tlListView);
        // Scrolling to the end sends one more topic-list request, after which the load view is
        // gone and the row count has not grown.
        scrollToTheEnd(t, list);
        assertEquals(View.GONE, t.findViewById(R.id.loadView).getVisibility());
        assertEquals(1 + 3, list.getAdapter().getCount());

        t.onRefresh();
        await(SPEC, ArticleTest.count(SPEC));
        scrollToTheEnd(t, list);
        assertEquals(1 + 3, list.getAdapter().getCount());
    }

    static void scrollToTheEnd(TopicListActivity t, ListView list) throws Exception {
        int asked = ArticleTest.count(SPEC);
        // First visible 0, visible 4 and total 4 put the last row on screen; the idle scroll state
        // that follows is what triggers the next page.
        t.onScroll(list, 0, 4, 4);
        t.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(SPEC, asked + 1);
    }

    static DetailsActivity openTopicArticle(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        // Only article_id is set on the NewsEntity; the activity loads the rest from the server.
        NewsEntity news = new NewsEntity();
        news.setArticle_id(id);
        intent.putExtra("news", news);
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        await(ArticleTest.SHOW, ArticleTest.count(ArticleTest.SHOW) + 1);
        return d;
    }

    @Test
    public void topicArticleLikeSurvivesReopen() throws Exception {
        DetailsActivity d = openTopicArticle(1004);
        assertEquals("5", text(d, R.id.newsDetail_textView_zhan));
        d.findViewById(R.id.newsDetail_textView_zhan).performClick();
        // The like is sent to the count endpoint; the label rises from 5 to 6, and a freshly
        // opened copy of the same article also shows 6.
        await("api.dataserver.example/count/count", 1);
        assertEquals("6", text(d, R.id.newsDetail_textView_zhan));
        assertEquals("6", text(openTopicArticle(1004), R.id.newsDetail_textView_zhan));
    }

    @Test
    public void topicArticleFavouriteThenUnfavourite() throws Exception {
        DetailsActivity d = openTopicArticle(1004);
        d.findViewById(R.id.imageview_fav).performClick();
        assertEquals("收藏成功", ArticleTest.toast());
        d.findViewById(R.id.imageview_fav).performClick();
        assertEquals("取消收藏成功", ArticleTest.toast());
    }

    @Test
    public void topicArticleShareButtonOpensTheSharePanel() throws Exception {
        DetailsActivity d = openTopicArticle(1004);
        // A second article is opened after d so the later check can prove d redraws its own
        // article, not the most recent one.
        openTopicArticle(1002);
        d.findViewById(R.id.imageview_share).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        assertEquals(View.VISIBLE, d.findViewById(R.id.gray_layout).getVisibility());

        // the panel's font-size slider applies the size to the article
        ViewGroup content = (ViewGroup) panel.getContentView();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SlideSelectView) {
                // Each SlideSelectView child in the panel is tapped at x 490, which should give a
                // text zoom of 145.
                ArticleTest.tap((SlideSelectView) content.getChildAt(i), 490);
            }
        }
        assertEquals(145, ((WebView) d.findViewById(R.id.detail_webview)).getSettings().getTextZoom());
        // the article is drawn again in the new size: this one, not the one opened after it
        assertTrue(shadowOf((WebView) d.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data.contains("降温降雨"));
        // AppConfig.loadState is a static, so it is set to 1 here before later tests in this JVM
        // see it.
        AppConfig.loadState = 1;
    }

    @Test
    public void unknownTopicShowsTheErrorPage() throws Exception {
        // For the topic id "404", the load view stays visible with the error page shown.
        TopicListActivity t = openTopic("404");
        assertEquals(View.VISIBLE, t.findViewById(R.id.loadView).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.error_page).getVisibility());
    }
}
