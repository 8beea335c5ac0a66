/*
 * A FrameLayout base for home-page list tabs. It stacks a ListView, an empty-list tip and an error
 * tip, each filling the frame. It also holds the page owner's userId and the viewer's myUserId for
 * subclasses. The ListView shows the empty tip by itself, while the error tip changes only through
 * showErrorPage.
 */
package com.evritro.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 他人主页的列表页 (CommentsView, FollowersView): 列表, 列表为空时的提示和"加载失败"页。
 */
public class HomePageListView extends FrameLayout {

    /**
     * Package-private so that subclasses in this package can set its adapter and click listener.
     */
    ListView listView;
    private TextView errorView;
    private TextView emptyTextView;
    String userId;
    String myUserId;

    public HomePageListView(Context context) {
        super(context);
        initViews(context);
    }

    public HomePageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomePageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyTextView = createTipView(context);
        addView(emptyTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The empty view lets ListView toggle the tip by adapter count. With no adapter yet, the
        // tip shows, blank until setEmptyPageText is called.
        listView.setEmptyView(emptyTextView);
        errorView = createTipView(context);
        errorView.setText("加载失败");
        errorView.setVisibility(View.GONE);
        // Added last, so while visible the error tip draws above both the list and the empty tip.
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView createTipView(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        return tip;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public void setEmptyPageText(String text) {
        emptyTextView.setText(text);
    }

    public void showErrorPage(boolean show) {
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
