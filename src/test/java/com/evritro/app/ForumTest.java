/*
 * Drives the app's forum screens under Robolectric against a local HTTP server, whose port
 * LunchActivity1Test.server holds, and checks both what the screens show and what the server
 * stored. The static helpers open a screen the way the app would, by building the activity from
 * the intent that a tap or button produced. Each helper then blocks with ArticleTest.await until
 * the request count for a host-and-path key reaches a target, so every assertion runs after the
 * reply has been handled. Where the same key may already have been requested earlier in the test,
 * the count is read before the action and awaited at count + 1. fetch and stored skip the app and
 * read the server's current data directly.
 */
package com.evritro.app;

import static com.evritro.app.ArticleTest.await;
import static com.evritro.app.ArticleTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.ForumChanmelItem;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.detail.CircleListFragment;
import com.evritro.app.detail.CommunityPageFragment;
import com.evritro.app.detail.ForumListFragment;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Forum circles (jobs C1-C4): boards and hot threads, a thread with its replies, posting, my threads. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * Each key is a host followed by a path, the form in which await and count identify a request.
     * The community page asks each of these two once when it opens.
     */
    static final String HOT = "forum.example/api/quanzi/hot_thread.php";
    static final String BOARDS = "bbs.newsapp.example/api/quanzi/boardCount.php";

    /**
     * The circle screens (CircleActivity, CircleDetailActivity) and posting use the quanzi paths,
     * and the my-threads screens use the 2.0.3 API. The same file name under a different host,
     * such as viewthread_json.php, is a separate key with its own count.
     */
    static final String BOARD_THREADS = "bbs.forumserver.example/api/quanzi/thread_json.php";
    static final String CIRCLE_THREAD = "bbs.forumserver.example/api/quanzi/viewthread_json.php";
    static final String MY_THREADS = "forum.example/api/2.0.3/mythread_json.php";
    static final String THREAD = "bbs.forum.example/api/2.0.3/viewthread_json.php";
    static final String SHARE = "bbs.forum.example/api/2.0.3/article_share.php";
    static final String REPLIES = "bbs.forum.example/api/2.0.3/feedback.php";
    static final String POST_REPLY = "bbs.forumserver.example/api/quanzi/feedback.php";
    static final String POST_THREAD = "forum.example/api/quanzi/post_thread.php";

    /**
     * Per-test setup and teardown are delegated to this ArticleTest instance; its static await,
     * count, login, toast and pageFinished helpers are used throughout.
     */
    final ArticleTest base = new ArticleTest();

    @Before
    public void up() throws Exception {
        base.up();
        // what an earlier test's requests left in the app's HTTP cache (GET replies are kept 60 s)
        Field cache = HttpUtils.class.getDeclaredField("CACHE");
        // CACHE is a private static field of HttpUtils, so reflection has to open it, and
        // get(null) reads it without an instance.
        cache.setAccessible(true);
        // Clearing under the map's own monitor excludes any other code that also synchronizes on
        // it while the entries are removed.
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    @After
    public void down() {
        base.down();
    }

    /**
     * writePost records the intent it started for a result here, and overwrites it on each call. A
     * test later hands it to the board's receiveResult so the board gets the result for the
     * request it actually made.
     */
    static Intent postIntent;

    /** The community page as its host holds it: in a MainActivity, whose top bar the lists drive. */

    static CommunityPageFragment community() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityPageFragment page = new CommunityPageFragment();
        // commitNow attaches the fragment at once, so its view and child lists exist before the
        // awaits and before the caller reads them.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The absolute target of 1 assumes neither list was requested earlier in the same test.
        await(HOT, 1);
        await(BOARDS, 1);
        return page;
    }

    static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.blf_ListView);
    }

    /** Taps row position of a list and returns the activity that the tap started, set up. */

    static <T extends Activity> T tap(ListView list, int position, Activity host, Class<T> next) {
        // performItemClick needs a row view, so getView with a null convertView inflates a fresh
        // one. The position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // getNextStartedActivity removes the intent it returns, so a later tap on the same host
        // yields the next started activity, not this one.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        // Passing the started intent itself gives the new activity the extras that the tap put in
        // it.
        return Robolectric.buildActivity(next, started).setup().get();
    }

    /** Logs uid in as the login screens leave it (with the nickname the forum posts carry). */

    static void login(String uid, String nickname) {
        ArticleTest.login(uid);
        // Only the in-memory user gets the nickname. Later checks rely on it, for example the
        // posted reply's username in replyToAThreadIsStoredAndShows.
        AppApplication.getInstance().getUserInfo().setNickname(nickname);
    }

    static MyArcriesActivity myThreads() throws Exception {
        // The list request fires during setup, so the count is read first. Awaiting n + 1 then
        // waits for this activity's own request, not one made earlier in the test.
        int n = count(MY_THREADS);
        MyArcriesActivity mine = Robolectric.buildActivity(MyArcriesActivity.class).setup().get();
        await(MY_THREADS, n + 1);
        return mine;
    }

    /** Opens row position of my threads, as a tap there does, and lets its page finish loading. */

    static ForumDetailActivity openMine(MyArcriesActivity mine, int position) throws Exception {
        // Both counts are taken before the tap. The share request is awaited only after
        // ArticleTest.pageFinished, so the test expects it to follow the page load rather than the
        // tap.
        int n = count(THREAD), shares = count(SHARE);
        ForumDetailActivity thread = tap((ListView) mine.findViewById(R.id.maListView), position, mine, ForumDetailActivity.class);
        await(THREAD, n + 1);
        ArticleTest.pageFinished(thread);
        await(SHARE, shares + 1);
        return thread;
    }

    /** Turns to the replies tab, as the reply count below the thread does, and waits for them. */

    static ListView repliesTab(ForumDetailActivity thread) throws Exception {
        int n = count(REPLIES);
        // The comment-count label below the thread is what turns the pager to the replies tab,
        // which makes the replies request.
        thread.findViewById(R.id.newsDetail_textView_commentSum).performClick();
        await(REPLIES, n + 1);
        // The replies list lives in contentFragment, not in detailFragment where the thread body
        // is.
        return thread.contentFragment.getView().findViewById(R.id.comment_listView);
    }

    /** What the stand-in server answers now for path (its store, not what the app shows). */
    static byte[] fetch(String path) throws Exception {
        // Only the path is taken, since the request goes to the local port directly. NO_PROXY
        // keeps it off any proxy the test JVM has set, and the app's HTTP cache is never
        // consulted, so the answer is the server's current data.
        URL url = new URL("http://127.0.0.1:" + LunchActivity1Test.server.port() + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // InputStream.read with a non-empty buffer returns at least one byte or -1 at the end,
            // so the > 0 test ends the loop only at end of stream.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        }
    }

    static JSONObject stored(String path) throws Exception {
        // The bytes are decoded as UTF-8 before parsing, so the Chinese text in the stored JSON
        // compares equal to the literals in the tests.
        return JSON.parseObject(new String(fetch(path), StandardCharsets.UTF_8));
    }

    static String text(View root, int id) {
        // The cast works for EditText too, since it extends TextView; the draft test reads its
        // title and content fields this way.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The thread screen as a tap on a hot thread opens it: with its circle's header. */

    static CircleDetailActivity hotThread(String tid, String fid) throws Exception {
        // Only the ids are filled in. The screen loads the rest itself through CIRCLE_THREAD, and
        // the isShowHeadCircle extra gives it the circle header that headView holds.
        ForumEntity news = new ForumEntity();
        news.setTid(tid);
        news.setFid(fid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class);
        intent.putExtra("news", news);
        intent.putExtra("isShowHeadCircle", true);
        int n = count(CIRCLE_THREAD);
        CircleDetailActivity thread = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        await(CIRCLE_THREAD, n + 1);
        return thread;
    }

    /** A board's page as a tap in the circle list opens it. */

    static CircleActivity board(String fid, String name) throws Exception {
        // The board is identified by id (its fid) and name, passed under the dataEntity extra as
        // the circle list's tap would pass it.
        ForumChanmelItem item = new ForumChanmelItem();
        item.setId(fid);
        item.setName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleActivity.class);
        intent.putExtra("dataEntity", item);
        int n = count(BOARD_THREADS);
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, intent).setup().get();
        await(BOARD_THREADS, n + 1);
        return circle;
    }

    /** The post screen that the board's 发帖 button opens, with title and body typed in (null: as it opens). */

    static SendArticleActivity writePost(CircleActivity circle, String title, String body) {
        // The top bar's right button starts the post screen for a result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        circle.findViewById(R.id.top_bar_right_menu_button).performClick();
        Intent intent = postIntent = shadowOf(circle).getNextStartedActivityForResult().intent;
        assertEquals(SendArticleActivity.class.getName(), intent.getComponent().getClassName());
        SendArticleActivity send = Robolectric.buildActivity(SendArticleActivity.class, intent).setup().get();
        // With a null title the fields are left as the screen filled them on opening, which
        // unsentPostIsKeptAsADraft uses to read back the saved draft.
        if (title != null) {
            ((EditText) send.findViewById(R.id.title)).setText(title);
            ((EditText) send.findViewById(R.id.content)).setText(body);
        }
        return send;
    }

    /** Adds the gallery's picture through the 图片 button, as the user picks it. */

    static void addPicture(SendArticleActivity send) throws Exception {
        // A real 400×300 JPEG is written to the cache dir, and UserCentreTest.Gallery.photo points
        // at it, so there is an actual file behind the picked image.
        UserCentreTest.Gallery.photo = new File(AppApplication.getInstance().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(UserCentreTest.Gallery.photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(UserCentreTest.Gallery.class, MediaStore.AUTHORITY);
        send.findViewById(R.id.menu1).performClick();
        // The picture button opens a dialog, and its images button fires the ACTION_PICK that is
        // asserted next.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_images).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult delivers onActivityResult with RESULT_OK and the picked content URI, as a
        // gallery app returning would.
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void communityListsHotThreadsAndBoards() throws Exception {
        CommunityPageFragment page = community();
        ViewPager pager = page.getView().findViewById(R.id.cmunity_viewPager);
        // The pager's first page is the hot-thread list and its second the board list.
        ForumListFragment hot = (ForumListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        CircleListFragment boards = (CircleListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);

        ListView threads = list(hot);
        // The hot-thread list shows three rows; the first row's comment label is its count
        // followed by a suffix.
        assertEquals(3, threads.getAdapter().getCount());
        assertEquals("新人报到，大家好", ((ForumEntity) threads.getAdapter().getItem(0)).getTitle());
        TextView row = threads.getAdapter().getView(0, null, threads).findViewById(R.id.comment_count);
        assertEquals("2评论", row.getText().toString());

        ListView circles = list(boards);
        assertEquals(3, circles.getAdapter().getCount());
        ForumChanmelItem first = (ForumChanmelItem) circles.getAdapter().getItem(0);
        assertEquals("综合讨论", first.getName());
        // The board's thread count is compared as a string, the type getCardSum returns.
        assertEquals("2", first.getCardSum());
    }

    @Test
    public void boardListsItsThreadsAndOneOpensWithItsReplies() throws Exception {
        CommunityPageFragment page = community();
        ViewPager pager = page.getView().findViewById(R.id.cmunity_viewPager);
        CircleListFragment boards = (CircleListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        CircleActivity circle = tap(list(boards), 0, page.getActivity(), CircleActivity.class);
        // An absolute target of 1 works because no board's threads were requested before in this
        // test.
        await(BOARD_THREADS, 1);
        // the board's header, then its threads, hottest first
        assertEquals("综合讨论", ((TextView) circle.findViewById(R.id.forum_title)).getText().toString());
        ListView threads = circle.findViewById(R.id.circle_container);
        assertEquals(3, threads.getAdapter().getCount());
        assertEquals("新人报到，大家好", ((ForumEntity) threads.getAdapter().getItem(1)).getTitle());
        assertEquals("周末去哪儿玩", ((ForumEntity) threads.getAdapter().getItem(2)).getTitle());

        CircleDetailActivity thread = tap(threads, 1, circle, CircleDetailActivity.class);
        await(CIRCLE_THREAD, 1);
        assertEquals("新人报到，大家好", ((TextView) thread.findViewById(R.id.news_details_title)).getText().toString());
        assertEquals("第一次来，请多关照。", ((TextView) thread.findViewById(R.id.news_details_content)).getText().toString().trim());
        assertEquals("李四...1人赞过", ((TextView) thread.findViewById(R.id.reply_count)).getText().toString());
        // the hot reply, then all replies by floor; the reply to a reply quotes it
        ListView replies = thread.findViewById(R.id.news_list_view);
        // With header views, the ListView's adapter counts the header rows too. So the reply count
        // is total minus header, and getItem(header) is the first reply.
        int header = replies.getHeaderViewsCount();
        assertEquals(3, replies.getAdapter().getCount() - header);
        assertEquals("欢迎欢迎", ((Comment) replies.getAdapter().getItem(header)).getMessage());
        // header + 2 is the third reply. Its getReplys list holds the reply it quotes, the same
        // message as the first.
        Comment second = (Comment) replies.getAdapter().getItem(header + 2);
        assertEquals("谢谢", second.getMessage());
        assertEquals("欢迎欢迎", second.getReplys().get(0).getMessage());
    }

    @Test
    public void myThreadOpensWithItsHotRepliesAndAllReplies() throws Exception {
        login("10001", "张三");
        MyArcriesActivity mine = myThreads();
        ListView list = mine.findViewById(R.id.maListView);
        assertEquals(1, list.getAdapter().getCount());
        ForumDetailActivity thread = openMine(mine, 0);
        View page = thread.detailFragment.getView();
        assertEquals("新人报到，大家好", text(page, R.id.newsDetail_textView_title));
        assertEquals("张三", text(page, R.id.textView_name));
        assertEquals("1", text(page, R.id.newsDetail_textView_zhan));
        // The comment-count label sits outside detailFragment's view, so it is looked up from the
        // window's decor view.
        assertEquals("2条评论", text(thread.getWindow().getDecorView(), R.id.newsDetail_textView_commentSum));
        ListView hot = page.findViewById(R.id.hotcomment_listview);
        assertEquals("欢迎欢迎", ((Comment) hot.getAdapter().getItem(0)).getMessage());
        // a related thread of the same board opens in the same kind of screen
        ListView related = page.findViewById(R.id.aboutRemment_listview);
        // openMine has already requested THREAD once, so the count is read again before the
        // related thread's tap.
        int n = count(THREAD);
        AboutForumDetailActivity about = tap(related, 0, thread, AboutForumDetailActivity.class);
        await(THREAD, n + 1);
        assertEquals("周末去哪儿玩", text(about.newsFragment.getView(), R.id.newsDetail_textView_title));

        ListView replies = repliesTab(thread);
        // Pager index 1 shows the tap really turned the pager to the replies tab.
        assertEquals(1, thread.viewPager.getCurrentItem());
        assertEquals(3, replies.getAdapter().getCount());
        // Here row 0 renders a section label, and the list's third row is floor 2, as its floor
        // label confirms.
        assertEquals("热门评论", text(replies.getAdapter().getView(0, null, replies), R.id.comment_type));
        assertEquals("谢谢", ((Comment) replies.getAdapter().getItem(2)).getMessage());
        assertEquals("2楼", text(replies.getAdapter().getView(2, null, replies), R.id.textView_loushu));
    }

    @Test
    public void replyToAThreadIsStoredAndShows() throws Exception {
        login("10002", "李四");
        // For user 10002 the thread under test is at row 1 of my threads.
        ForumDetailActivity thread = openMine(myThreads(), 1);
        assertEquals("新手机值得买吗", text(thread.detailFragment.getView(), R.id.newsDetail_textView_title));
        thread.findViewById(R.id.detail_textview_comment).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.comment_edit)).setText("续航一天没问题");
        // Sending also turns the page to replies and reloads them, so their count is read before
        // the send.
        int replies = count(REPLIES);
        box.findViewById(R.id.textView_send).performClick();
        await(POST_REPLY, 1);
        // the page turned to the replies, loaded from the server with the new one as floor 2
        await(REPLIES, replies + 1);
        ListView list = thread.contentFragment.getView().findViewById(R.id.comment_listView);
        assertEquals(1, thread.viewPager.getCurrentItem());
        // The newly posted reply is the list's last row.
        Comment posted = (Comment) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("续航一天没问题", posted.getMessage());
        assertEquals("李四", posted.getUsername());
        assertEquals("2条评论", text(thread.getWindow().getDecorView(), R.id.newsDetail_textView_commentSum));
        assertFalse(box.isShowing());
    }

    @Test
    public void votesAndReplyLikesAreStoredAndShow() throws Exception {
        login("10001", "张三");
        MyArcriesActivity mine = myThreads();
        ForumDetailActivity thread = openMine(mine, 0);
        View page = thread.detailFragment.getView();
        page.findViewById(R.id.newsDetail_textView_zhanLayout).performClick();
        await("bbs.forum.example/api/2.0.3/thread_laud_stamp.php", 1);
        // One vote raises the count from 1 to 2. A second vote, on the other button, is refused
        // locally with a toast.
        assertEquals("2", text(page, R.id.newsDetail_textView_zhan));
        page.findViewById(R.id.newsDetail_textView_caiLayout).performClick();
        assertEquals("您已经顶过了", ArticleTest.toast());

        ListView replies = repliesTab(thread);
        // The like label changes right away, before the reply_laud request is awaited.
        TextView zan = replies.getAdapter().getView(2, null, replies).findViewById(R.id.textView_zhan);
        zan.performClick();
        assertEquals("1", zan.getText().toString());
        await("bbs.forum.example/api/2.0.3/reply_laud.php", 1);

        // the server kept both; opened again (its page from the app's HTTP cache), this device remembers the vote
        assertEquals("2", stored("/api/2.0.3/viewthread_json.php?tid=5001").getString("laud"));
        assertEquals("1", stored("/api/2.0.3/feedback.php?tid=5001").getJSONArray("comment_list").getJSONObject(1).getString("laud"));
        page = openMine(mine, 0).detailFragment.getView();
        page.findViewById(R.id.newsDetail_textView_zhanLayout).performClick();
        assertEquals("您已经顶过了", ArticleTest.toast());
        // After reopening, a further up-vote is refused on the device; only the first laud request
        // ever reached the server.
        assertEquals(1, count("bbs.forum.example/api/2.0.3/thread_laud_stamp.php"));
    }

    @Test
    public void likeAndReplyOnACircleThreadAreStoredAndShow() throws Exception {
        login("10001", "张三");
        CircleDetailActivity thread = hotThread("5001", "779");
        assertEquals("综合讨论", text(thread.headView, R.id.circle_name));
        // Tapping the like label adds the user's nickname to its list of likers and raises the
        // count to 2, before the request is awaited.
        thread.findViewById(R.id.reply_count).performClick();
        assertEquals("李四,张三...2人赞过", text(thread.headView, R.id.reply_count));
        await("bbs.forumserver.example/api/quanzi/thread_laud.php", 1);
        assertEquals("2", stored("/api/quanzi/viewthread_json.php?tid=5001").getString("laud"));

        thread.findViewById(R.id.iv_reply).performClick();
        CommentTest.write(thread, "常来坐坐");
        await(POST_REPLY, 1);
        // the new reply heads all replies, after the hot one
        ListView replies = thread.findViewById(R.id.news_list_view);
        // With headers skipped, index 0 is the hot reply, so + 1 is the new reply, which gets
        // floor 3.
        Comment posted = (Comment) replies.getAdapter().getItem(replies.getHeaderViewsCount() + 1);
        assertEquals("常来坐坐", posted.getMessage());
        assertEquals("3", posted.getLoushu());
        // On the server the new reply is the third entry of comment_list, index 2.
        assertEquals("常来坐坐", stored("/api/quanzi/feedback.php?tid=5001").getJSONArray("comment_list")
                .getJSONObject(2).getString("message"));
    }

    @Test
    public void aReplyIsReportedOnce() throws Exception {
        CircleDetailActivity thread = hotThread("5001", "779");
        ListView replies = thread.findViewById(R.id.news_list_view);
        // The row is built once and clicked twice. Only the first report reaches the server, and
        // the repeat is answered with a toast.
        View row = replies.getAdapter().getView(replies.getHeaderViewsCount() + 2, null, replies);
        // On the second pass, await with an absolute target of 1 returns at once because the first
        // report already met it; the final count check confirms no second request.
        for (int i = 0; i < 2; i++) {
            row.findViewById(R.id.parentlayout).performClick();
            // Clicking the reply's layout shows a popup window, and its report button sends the
            // report.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.jubao).performClick();
            await("bbs.forum.example/api/quanzi/reportComment.php", 1);
        }
        assertEquals("您已经举报过该评论了", ArticleTest.toast());
        assertEquals(1, count("bbs.forum.example/api/quanzi/reportComment.php"));
    }

    @Test
    public void aThreadsReplyIsReportedOnceFromItsLongPress() throws Exception {
        login("10001", "张三");
        ListView replies = repliesTab(openMine(myThreads(), 0));
        View row = replies.getAdapter().getView(2, null, replies);
        for (int i = 0; i < 2; i++) {
            // Long-pressing the reply opens a dialog; MallTest.dialogClick confirms it with the
            // dialog's ok button.
            row.findViewById(R.id.re_comment).performLongClick();
            MallTest.dialogClick(R.id.tv_ok1);
            await("bbs.forum.example/api/quanzi/reportComment.php", 1);
        }
        assertEquals("您已经举报过该评论了", ArticleTest.toast());
        assertEquals(1, count("bbs.forum.example/api/quanzi/reportComment.php"));
    }

    @Test
    public void postedThreadWithAPictureShowsInItsBoardAndMyThreads() throws Exception {
        login("10003", "王五");
        CircleActivity circle = board("780", "数码科技");
        SendArticleActivity send = writePost(circle, "晒晒新耳机", "音质不错");
        addPicture(send);
        assertEquals(2, ((GridView) send.findViewById(R.id.gridView)).getAdapter().getCount());
        send.findViewById(R.id.page_head_function).performClick();
        await(POST_THREAD, 1);
        assertTrue(send.isFinishing());
        // Robolectric does not hand the finished screen's result back by itself. Forwarding its
        // result code and intent together with postIntent runs the board's onActivityResult, which
        // puts the new thread on top.
        shadowOf(circle).receiveResult(postIntent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        ListView threads = circle.findViewById(R.id.circle_container);
        assertEquals("晒晒新耳机", ((ForumEntity) threads.getAdapter().getItem(threads.getHeaderViewsCount())).getTitle());

        // stored with its picture, which the server serves
        String tid = ((ForumEntity) threads.getAdapter().getItem(threads.getHeaderViewsCount())).getTid() + "";
        JSONObject thread = stored("/api/quanzi/viewthread_json.php?tid=" + tid);
        assertEquals("音质不错", thread.getString("webContent"));
        String picture = thread.getJSONArray("imgArr").getString(0);
        // Passing the URL as the message shows the actual value if the prefix check fails.
        assertTrue(picture, picture.startsWith("http://bbs.forumserver.example/attachments/forum/"));
        // Stripping the host leaves the path that fetch sends to the local port.
        byte[] jpeg = fetch(picture.substring("http://bbs.forumserver.example".length()));
        // A JPEG file starts with the bytes 0xFF 0xD8, so the served attachment is a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        ListView mine = myThreads().findViewById(R.id.maListView);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("晒晒新耳机", ((ForumEntity) mine.getAdapter().getItem(0)).getTitle());
        assertEquals("数码科技", ((ForumEntity) mine.getAdapter().getItem(0)).getCircleName());
    }

    @Test
    public void postWithNeitherTitleNorTextIsRefused() throws Exception {
        login("10003", "王五");
        // A title of spaces alone counts as empty, so this post is refused before any request is
        // made.
        SendArticleActivity send = writePost(board("780", "数码科技"), "  ", "");
        send.findViewById(R.id.page_head_function).performClick();
        assertEquals("标题和内容不能都为空", ArticleTest.toast());
        assertFalse(send.isFinishing());
        // The pause gives a request that had been sent time to reach the server before the count
        // is checked.
        Thread.sleep(200);
        assertEquals(0, count(POST_THREAD));
    }

    @Test
    public void unsentPostIsKeptAsADraft() throws Exception {
        login("10003", "王五");
        CircleActivity circle = board("780", "数码科技");
        SendArticleActivity send = writePost(circle, "草稿标题", "还没写完");
        // Going back finishes the screen unsent; the pause gives background work time to save the
        // draft before the screen opens again.
        send.onBackPressed();
        assertTrue(send.isFinishing());
        Thread.sleep(300);
        SendArticleActivity again = writePost(circle, null, null);
        assertEquals("草稿标题", text(again.getWindow().getDecorView(), R.id.title));
        assertEquals("还没写完", text(again.getWindow().getDecorView(), R.id.content));
    }

    @Test
    public void myThreadsAskForTheNextPageAtTheEndAndARefreshReplacesThem() throws Exception {
        login("10002", "李四");
        // The recorder goes in before myThreads, so the first page request is recorded too, and
        // the list grows with each request the server answers.
        java.util.List<String> pages = LunchActivity1Test.params("/api/2.0.3/mythread_json.php", "page");
        MyArcriesActivity mine = myThreads();
        ListView list = mine.findViewById(R.id.maListView);
        int asked = count(MY_THREADS);
        // First visible 0 plus 2 visible rows equals the 2 rows in total, so the end of the list
        // is showing. The idle scroll state that follows triggers the next page request.
        mine.onScroll(list, 0, 2, 2);
        mine.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(MY_THREADS, asked + 1);
        assertEquals("2", pages.get(pages.size() - 1));

        // A refresh asks for page 1 again. A row count of 2 afterwards shows the list holds that
        // page's rows, not these added to what was shown before.
        mine.onRefresh();
        await(MY_THREADS, asked + 2);
        assertEquals("1", pages.get(pages.size() - 1));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void deletingMyThreadRemovesIt() throws Exception {
        login("10002", "李四");
        MyArcriesActivity mine = myThreads();
        ListView list = mine.findViewById(R.id.maListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("周末去哪儿玩", ((ForumEntity) list.getAdapter().getItem(0)).getTitle());
        // The top bar's button puts the list into edit mode, where each row shows a delete button.
        mine.findViewById(R.id.page_head_function).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.button_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its button's click
        await("bbs.forum.example/api/2.0.3/delete_thread.php", 1);
        assertEquals("删除成功", ArticleTest.toast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("新手机值得买吗", ((ForumEntity) list.getAdapter().getItem(0)).getTitle());
        // gone from the server: from my threads and from its board
        assertEquals(1, stored("/api/2.0.3/mythread_json.php?uid=10002&page=0").getJSONArray("newsList").size());
        assertEquals(1, stored("/api/quanzi/thread_json.php?fid=779").getJSONArray("newsList").size());
    }
}
