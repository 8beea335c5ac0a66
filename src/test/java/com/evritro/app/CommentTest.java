/*
 * Tests reading and writing an article's comments against the test server. ArticleTest's per-test
 * setup and helpers open articles and wait on request counts to LIST and POST. commentPage
 * switches an open article to its comment page. write drives the SendCommentActivity that the host
 * started for result and passes its result back. item, row and position read the adapter of a list
 * laid out as hot comments first and then all comments. Positions and counts in the assertions
 * come from the server's data for article 1001, which has two hot comments and three in the all
 * part.
 */
package com.evritro.app;

import static com.evritro.app.ArticleTest.await;
import static com.evritro.app.ArticleTest.count;
import static com.evritro.app.ArticleTest.newsIntent;
import static com.evritro.app.ArticleTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evritro.app.adapter.CommentAdapter;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.TopicArticles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Comments of an article (jobs B1, B2): write one, read the list, like, report, reply. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Path of the comment-list request. Calls to count and await match it.
     */
    static final String LIST = "api.dataserver.example/api/comment";
    /**
     * Path of the request that posts a comment or a reply.
     */
    static final String POST = "api.dataserver.example/count/post-comment";

    /**
     * An ArticleTest instance whose up and down are called by hand, so each test gets the same
     * fresh state as the article tests.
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

    /** Opens the comment page of an open article and waits for the list. */
    static ListView commentPage(DetailsActivity1 a) throws Exception {
        // The count is taken before the click, so the await waits for a new list request and not
        // for one made earlier.
        int lists = count(LIST);
        a.findViewById(R.id.imageview_comment).performClick();
        await(LIST, lists + 1);
        // The list lives in the article's comment fragment, so it exists only once that fragment's
        // view has been created.
        return a.commentFragment.getView().findViewById(R.id.comment_listView);
    }

    static Comment item(ListView list, int position) {
        return (Comment) list.getAdapter().getItem(position);
    }

    /** Where a comment is in the all-comments part of the list (after the hot ones). */
    static int position(ListView list, String id) {
        // Searching starts at hotCount, so a comment that is also hot is found at its place among
        // all comments. The search returns -1 when the comment is absent.
        for (int i = ((CommentAdapter) list.getAdapter()).hotCount; i < list.getAdapter().getCount(); i++) {
            if (id.equals(item(list, i).getId())) {
                return i;
            }
        }
        return -1;
    }

    static View row(ListView list, int position) {
        // A fresh row built with a null convertView. It is not attached, but it shows the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    /** Writes text in the comment box that host opened and sends it back to the host. */
    static SendCommentActivity write(Activity host, String text) {
        // The host must have just started the comment box for result. The assertion fails at once
        // if something else was started.
        ShadowActivity.IntentForResult box = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SendCommentActivity.class.getName(), box.intent.getComponent().getClassName());
        SendCommentActivity s = Robolectric.buildActivity(SendCommentActivity.class, box.intent).setup().get();
        ((EditText) s.findViewById(R.id.comment_mesg)).setText(text);
        s.findViewById(R.id.page_head_function).performClick();
        // The result is forwarded only when the box set one, so a refused comment leaves the host
        // as it was.
        if (shadowOf(s).getResultIntent() != null) {
            shadowOf(host).receiveResult(box.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        }
        return s;
    }

    @Test
    public void postedCommentShowsInTheCommentList() throws Exception {
        ArticleTest.login("10001");
        DetailsActivity1 a = open(newsIntent(1001));
        a.findViewById(R.id.detail_textview_comment).performClick();
        write(a, "夜市的烟火气回来了");
        // Posting comes first, and the list reload follows it.
        await(POST, 1);
        await(LIST, 1);
        // the page switched to the comments: two hot ones, then the new comment heads all comments
        ListView list = a.commentFragment.getView().findViewById(R.id.comment_listView);
        // Page 1 of the view pager is the comment page, which the screen switched to after
        // posting.
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals("夜市的烟火气回来了", item(list, 2).getMessage());
        assertEquals("张三", item(list, 2).getUsername());
        // Three earlier comments sit in the all part, so the new one shows as floor 4.
        assertEquals("4楼", ((TextView) row(list, 2).findViewById(R.id.comment_loushu)).getText().toString());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        ArticleTest.login("10001");
        DetailsActivity1 a = open(newsIntent(1001));
        a.findViewById(R.id.detail_textview_comment).performClick();
        // A comment of only spaces counts as empty.
        SendCommentActivity s = write(a, "   ");
        assertEquals("评论内容不能为空", ArticleTest.toast());
        assertFalse(s.isFinishing());
        // The sleep gives any background request time to reach the server, so the zero count below
        // is meaningful.
        Thread.sleep(200);
        assertEquals(0, count(POST));
    }

    @Test
    public void commentPageShowsHotCommentsThenAllWithReplies() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        ListView list = commentPage(a);
        // Two hot comments plus three in the all part give five rows.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("精彩评论", ((TextView) row(list, 0).findViewById(R.id.comment_type)).getText().toString());
        assertEquals("老街区晚上确实热闹，周末常去。", item(list, 0).getMessage());
        // The header label appears on the first row of each part, here at position 2.
        assertEquals("全部评论", ((TextView) row(list, 2).findViewById(R.id.comment_type)).getText().toString());
        assertEquals("小吃种类很多，推荐！", item(list, 2).getMessage());
        // The last comment carries its replies in getReplys.
        assertEquals("同感，上周刚去过。", item(list, 4).getReplys().get(0).getMessage());
    }

    @Test
    public void likedCommentCountsAndStaysLiked() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        ListView list = commentPage(a);
        TextView zan = row(list, 3).findViewById(R.id.comment_zan);
        zan.performClick();
        // The count shows 1 as soon as the click happens, before the count request is answered.
        assertEquals("1", zan.getText().toString());
        await("api.dataserver.example/api/count", 1);

        // now a hot comment too
        ListView again = commentPage(open(newsIntent(1001)));
        // Reopening the article fetches the list again. Comment 502 is now also hot, and
        // position() still finds it at 4 in the all part.
        assertEquals(4, position(again, "502"));
        TextView zanAgain = row(again, 4).findViewById(R.id.comment_zan);
        assertEquals("1", zanAgain.getText().toString());
        zanAgain.performClick();
        // The like is remembered across openings, so a second like is refused and the count stays
        // 1.
        assertEquals("您已经顶过", ArticleTest.toast());
        assertEquals("1", zanAgain.getText().toString());
    }

    @Test
    public void reportedCommentIsReportedOnce() throws Exception {
        DetailsActivity1 a = open(newsIntent(1001));
        ListView list = commentPage(a);
        for (int i = 0; i < 2; i++) {
            // Each click on a row opens a popup. Its jubao entry sends the report.
            row(list, 3).findViewById(R.id.parentlayout).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.jubao).performClick();
            // On the second pass this await is met at once by the first request. The real check is
            // the count of 1 after the loop.
            await("api.dataserver.example/api/count", 1);
        }
        assertEquals("您已经举报过该评论了", ArticleTest.toast());
        assertEquals(1, count("api.dataserver.example/api/count"));
    }

    @Test
    public void replyShowsUnderTheCommentRepliedTo() throws Exception {
        // Logging in as 10002 makes the reply's author 李四.
        ArticleTest.login("10002");
        DetailsActivity1 a = open(newsIntent(1001));
        ListView list = commentPage(a);
        row(list, 3).findViewById(R.id.parentlayout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.reply).performClick();
        write(a, "可以去老街对面的停车场");
        await(POST, 1);
        // The reply shows in the list already open, without a reload.
        assertEquals("可以去老街对面的停车场", item(list, 3).getReplys().get(0).getMessage());

        ListView again = commentPage(open(newsIntent(1001)));
        // A fresh open shows the reply too, so it was stored on the server and not only in the
        // adapter.
        assertEquals("可以去老街对面的停车场", item(again, 3).getReplys().get(0).getMessage());
        assertEquals("李四", item(again, 3).getReplys().get(0).getUsername());
    }

    @Test
    public void commentOnATopicArticleShowsInItsCommentTab() throws Exception {
        ArticleTest.login("10002");
        TopicArticles topic = new TopicArticles();
        topic.setArticle_id(1005);
        topic.setArticle_type("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("news", topic);
        // A topic article opens in DetailsActivity rather than DetailsActivity1, carried as a
        // TopicArticles extra with type "1".
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        await(ArticleTest.SHOW, 1);
        a.findViewById(R.id.detail_textview_comment).performClick();
        write(a, "社区食堂真方便");
        await(POST, 1);
        await(LIST, 1);
        ListView list = a.commentFragment.getView().findViewById(R.id.comment_listView);
        assertEquals(1, a.viewPager.getCurrentItem());
        // Article 1005 starts with no comments, so the new one is at position 0 and the comment
        // count reads 1.
        assertEquals("社区食堂真方便", item(list, 0).getMessage());
        assertEquals("1", ((TextView) a.findViewById(R.id.newsDetail_textView_commentSum)).getText().toString());
    }
}
