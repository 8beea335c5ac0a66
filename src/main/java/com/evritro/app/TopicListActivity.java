/*
 * Shows the articles of one topic in a pull-to-refresh list whose header holds the topic's title,
 * summary and picture. The topic id comes from the launching intent. Each request asks the
 * topic-list URL for that id and the current page, then hands the reply and a refresh flag to
 * TopicListCallback. Pull-to-refresh resets to the first page, the error page retries the current
 * page, and scrolling to the end raises the page and loads more; bindTopicHeader fills the header
 * only on refresh loads. Tapping an item opens the detail screen for that article.
 */
package com.evritro.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.adapter.TopicAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.TopicArticles;
import com.evritro.app.bean.TopicBean;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.view.LoadView;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private ListView listView;
    SwipeRefreshLayout refreshLayout;
    LoadView loadView;

    /**
     * One-based page number sent with every request. onRefresh resets it to 1, and each load-more
     * raises it by one.
     */
    private int page = 1;

    private List<TopicArticles> topics;

    TopicAdapter adapter;

    /**
     * onScroll sets this while the end of the list is in view, and onScrollStateChanged consumes
     * it when scrolling stops.
     */
    private boolean isLoadingMore;

    private TextView titleText;
    private TextView contentText;
    private ImageView topicImage;
    private AlertDialog dialog;
    TopicBean topicBean;
    private String topicId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        Intent intent = getIntent();
        if (intent != null) {

            // The topic id from "sid" drives every page request, so initViews and the first load
            // run only when an intent is present.
            topicId = intent.getStringExtra("sid");
            initViews();
            // This sends the topic-list request; true marks it as a refresh so
            // the header gets filled.
            loadTopicList(true);
        }
    }

    private void initViews() {
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setErrorPageClickListener(this);
        // The adapter is built on this same list instance.
        topics = new ArrayList<TopicArticles>();
        adapter = new TopicAdapter(topics, currentActivity);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.tlSwipeRefreshLayout);
        listView = (ListView) findViewById(R.id.tlListView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
        DialogUtils.initSwipeRefreshLayout(this, refreshLayout, listView,false);
        initListHeader();
        ((TextView)(findViewById(R.id.page_head_title))).setText("专题");
        findViewById(R.id.title_line).setVisibility(View.GONE);
    }

    private void initListHeader() {
        View header = getLayoutInflater().inflate(R.layout.topic_list_head, null);
        titleText = (TextView) header.findViewById(R.id.text_topic_title);
        contentText = (TextView) header.findViewById(R.id.text_topic_content);
        topicImage = (ImageView) header.findViewById(R.id.image_topic);
        ScreenUtils.changeH(topicImage, 240);
        // On older Android releases a header must be added before setAdapter, so this order is
        // kept.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
    }

    /**
     * Package-visible, so other classes in this package can call it. With isRefresh false it
     * changes nothing, so load-more pages keep the header from the refreshed load.
     */
    final void bindTopicHeader(boolean isRefresh,TopicBean bean) {
        if (isRefresh) {
            titleText.setText(bean.getSepec().getTitle());
            contentText.setText(bean.getSepec().getSummary());
            AppApplication.getBitmapBig().display(topicImage, bean.getSepec().getPicOne());

        }
    }

    private void loadTopicList(final boolean isRefresh) {
        HttpHelper.getHttputils().send(HttpRequest.HttpMethod.GET, ApiUrls.getTopicList(topicId,page),
                new TopicListCallback(this, isRefresh));
    }


    private void showVipLoginDialog() {
        if (isFinishing()) {
            return;

        }
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {

            LayoutInflater inflater = LayoutInflater.from(currentActivity);
            View view = inflater.inflate(R.layout.custom_dialog1_vip, null);

            view.findViewById(R.id.dialog_btn_login_now).setOnClickListener(this);

            dialog = new AlertDialog.Builder(currentActivity).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            Window localWindow = dialog.getWindow();
            localWindow.setContentView(view);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表头占一个位置，文章从position 1开始
        int index = position - listView.getHeaderViewsCount();
        // Taps on the header give a negative index and are ignored. With one header, position 3
        // maps to article 2.
        if (index >= 0) {

            TopicArticles topic = adapter.articles.get(index);

            // The read state is marked on the tapped row before the detail screen opens with the
            // article as the "news" extra.
            adapter.addReadState(topic, view);

            Intent intent = new Intent(currentActivity, DetailsActivity.class);
            intent.putExtra("news", topic);
            currentActivity.startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {

        final int id = v.getId();
        switch (id) {

            case R.id.error_page:
                // Retries with the current page and the refresh flag set, so the header is filled
                // again.
                loadTopicList(true);
                break;

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only once scrolling has stopped, the end was reached and no
        // pull-to-refresh is running. Clearing the flag first keeps the same idle state from
        // sending a second request.
        if (scrollState == SCROLL_STATE_IDLE && listView != null && isLoadingMore && !refreshLayout.isRefreshing()) {
            isLoadingMore = false;
            int newPage = page + 1;
            page = newPage;
            loadTopicList(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The counts include the header row. For example, with 21 items, the first visible at 15
        // and 5 visible, 15 + 5 = 20 reaches 21 - 1, so the flag is set. An empty list never sets
        // it.
        if (totalItemCount>0&&firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            isLoadingMore = true;
        } else {
            isLoadingMore = false;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh resets page to 1, the same page the first load uses.
        page = 1;
        loadTopicList(true);
    }
}
