/*
 * Checks the search screen reached from Settings: hot words load, a search lists matching news, a
 * tapped result opens its details, and searched words are kept in a history. Each test starts with
 * a fresh server and local database, so the history is empty at first. search waits until the
 * server has recorded one more search request than before, and history rows are read by building
 * fresh row views.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evritro.app.bean.NewsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Searching news: SearchActivity as Settings opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The recorded form of the hot-word and search requests; tests await these counts.
     */
    static final String HOT = "api.dataserver.example/count/hottag";
    static final String SEARCH = "api.dataserver.example/api/search";

    @Before
    public void up() throws Exception {
        // a fresh server and a fresh local database for each test
        LunchActivity1Test.up();
        // Clears the local tables so history from an earlier test cannot show.
        ArticleTest.freshDatabase();
    }

    @After
    public void down() {
        LunchActivity1Test.down();
    }

    /** The search screen as Settings' "搜索" row starts it, with the hot words loaded. */
    static SearchActivity open() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class, SettingsTest.settingsIntent()).setup().get();
        set.findViewById(R.id.option_search).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // Returns once the hot-word request has been made.
        ArticleTest.await(HOT, 1);
        return a;
    }

    static void search(SearchActivity a, String word) throws Exception {
        // Counted before typing: with 2 searches already recorded it waits for the third.
        int before = ArticleTest.count(SEARCH);
        ((EditText) a.findViewById(R.id.editText_search)).setText(word);
        a.findViewById(R.id.imageView_search).performClick();
        ArticleTest.await(SEARCH, before + 1);
    }

    static ListView history(SearchActivity a) {
        return a.findViewById(R.id.history_listView);
    }

    /** The word the history row at this position shows. */
    static String historyWord(SearchActivity a, int position) {
        ListView list = history(a);
        // Builds the row afresh and reads its word; position must be within the adapter's count.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.it_textview)).getText().toString();
    }

    @Test
    public void hotWordsSearchOpenAndHistory() throws Exception {
        SearchActivity a = open();
        GridView hot = a.findViewById(R.id.gridView1);
        // The first of six hot words must be "高铁".
        assertEquals("高铁", hot.getAdapter().getItem(0));
        assertEquals(6, hot.getAdapter().getCount());

        // a hot word and then the same word typed: both list the match, the history keeps the word once
        hot.performItemClick(null, 0, 0);
        ArticleTest.await(SEARCH, 1);
        search(a, "高铁");
        ListView results = a.findViewById(R.id.listView_search);
        assertEquals(View.VISIBLE, results.getVisibility());
        // One matching article, which the tap below opens as article 1002.
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("高铁新线今日开通，两城通勤缩短至40分钟", ((TextView) row.findViewById(R.id.item_title_normal)).getText());

        results.performItemClick(null, 0, 0);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1002, ((NewsEntity) details.getSerializableExtra("news")).getArticle_id());

        // tapping the box shows the history; clearing it empties the list and the table
        a.findViewById(R.id.editText_search).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_historyListView).getVisibility());
        assertEquals(1, history(a).getAdapter().getCount());
        assertEquals("高铁", historyWord(a, 0));
        a.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, history(a).getAdapter().getCount());
        // hastableData("") must give 0 once the table has been cleared.
        assertEquals(0, a.hastableData(""));
        assertEquals(View.VISIBLE, a.findViewById(R.id.hotLayout).getVisibility());
    }

    @Test
    public void emptySearchIsRefusedAndNotKept() throws Exception {
        SearchActivity a = open();
        // A blank word is still sent, but yields the toast, keeps the hot words shown, hides the
        // results and is not stored.
        search(a, "  ");
        assertEquals("没有搜索到相关新闻", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hotLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listView_search).getVisibility());
        assertEquals(0, a.hastableData(""));
    }

    @Test
    public void deletingOneHistoryEntryKeepsTheOthers() throws Exception {
        SearchActivity a = open();
        search(a, "高铁");
        search(a, "电影");
        a.findViewById(R.id.editText_search).performClick();
        ListView list = history(a);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: "电影" was searched last.
        assertEquals("电影", historyWord(a, 0));
        // Each row's delete icon removes only its own word.
        list.getAdapter().getView(0, null, list).findViewById(R.id.it_imageview).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("高铁", historyWord(a, 0));
    }

    @Test
    public void historyShowsTheFiveNewestWords() throws Exception {
        SearchActivity a = open();
        // Seven words into a history that shows five: "七" comes first and "三" fifth, and "一" and
        // "二" are not shown.
        for (String word : new String[] {"一", "二", "三", "四", "五", "六", "七"}) {
            search(a, word);
        }
        a.findViewById(R.id.editText_search).performClick();
        assertEquals(5, history(a).getAdapter().getCount());
        assertEquals("七", historyWord(a, 0));
        assertEquals("三", historyWord(a, 4));
    }
}
