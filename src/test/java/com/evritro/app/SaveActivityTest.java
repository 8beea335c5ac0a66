/*
 * Checks the local favourites screen reached from Settings. An article favourited on its detail
 * screen must be listed; edit mode shows a delete word on each row, and deleting empties both the
 * list and the local table. Back first leaves edit mode and keeps the screen. favourite has to run
 * before open, because the rows are read when the screen opens.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evritro.app.view.SaveListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Local favourites: SaveActivity as Settings opens it. */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    @Before
    public void up() throws Exception {
        // a fresh server, no user and a fresh local database for each test
        new ArticleTest().up();
    }

    @After
    public void down() {
        LunchActivity1Test.down();
    }

    /** The favourites screen as Settings' "我的收藏" row starts it, once its rows are read. */
    static SaveActivity open() throws Exception {
        // Settings is built from the same intent SettingsTest uses, so the row starts the screen
        // as it does in the app.
        SetActivity set = Robolectric.buildActivity(SetActivity.class, SettingsTest.settingsIntent()).setup().get();
        set.findViewById(R.id.option_save).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        SaveActivity a = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        // Real 300 ms sleep, then the main looper is run, so work finishing off the main thread
        // has posted its results before the screen is returned.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Favourites article 1002 from its screen, as a logged-in reader does. */
    static void favourite() throws Exception {
        ArticleTest.login("10001");
        DetailsActivity1 article = ArticleTest.open(ArticleTest.newsIntent(1002));
        article.findViewById(R.id.share_w_shoucang).performClick();
        // Blocks until the stub server has recorded the collect request once.
        ArticleTest.await("domain.example/test/collect.html", 1);
    }

    static LinearLayout row(SaveListView list, int position) {
        // A new row built with no convert view; child 1 is the title and child 2 the delete word.
        return (LinearLayout) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void favouritedArticleIsListedAndRemovedThere() throws Exception {
        favourite();
        SaveActivity a = open();
        assertEquals(1, a.collectListView.getAdapter().getCount());
        assertEquals(0, a.imageListView.getAdapter().getCount());
        assertEquals("高铁新线今日开通，两城通勤缩短至40分钟", ((TextView) row(a.collectListView, 0).getChildAt(1)).getText());
        assertEquals(View.VISIBLE, a.editButton.getVisibility());

        // edit mode shows the delete word on each row; deleting empties the list and the local table
        a.editButton.performClick();
        assertEquals("完成", a.editButton.getText().toString());
        View delete = row(a.collectListView, 0).getChildAt(2);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(0, a.collectListView.getAdapter().getCount());
        // Reopening the article shows shareMode 0 once it is no longer a favourite.
        assertEquals(0, ArticleTest.open(ArticleTest.newsIntent(1002)).shareMode);
        // A newly opened screen finds no rows and shows its empty layout.
        assertEquals(View.VISIBLE, open().noDataLayout.getVisibility());
    }

    @Test
    public void backLeavesEditModeBeforeTheScreen() throws Exception {
        favourite();
        SaveActivity a = open();
        a.editButton.performClick();
        // Back sent straight to onKeyDown; in edit mode it must return to "编辑" and hide the delete
        // words, not finish.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("编辑", a.editButton.getText().toString());
        assertEquals(View.GONE, row(a.collectListView, 0).getChildAt(2).getVisibility());
        assertFalse(a.isFinishing());
    }
}
