/*
 * Lists the current user's forum threads and lets the user page through them, open them and delete
 * them. onCreate sends one GET through MyArticlesLoadCallback. Pull-to-refresh and reaching the
 * list end send page-specific GETs through MyArticlesRefreshCallback, with isLoadMore set to false
 * or true respectively just before sending. The item, edit and delete handlers read threadList and
 * adapter, which no method here assigns. The head button toggles the adapter's delete mode, and
 * back leaves that mode before leaving the screen.
 */
package com.evritro.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.adapter.ForumListAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;

import java.util.List;

public class MyArcriesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    ListView listView;
    HttpUtils httpClient;
    List<ForumEntity> threadList;
    SwipeRefreshLayout refreshLayout;
    ForumListAdapter adapter;
    /**
     * Built once at construction, while page is still 0 (which the forum also reads as its first
     * page); each refresh or load-more puts the current page into it. The user id is fixed at
     * creation.
     */
    String threadUrl = String.format("http://forum.example/api/2.0.3/mythread_json.php?uid=%s&page=%d&plat=android&proct=tiantiantansuo_app&apiCode=4",
            AppApplication.getInstance().getCurrentUserId(), this.page);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setNeedBackGesture(true);
        setContentView(R.layout.activity_my_arcrices);
        httpClient = HttpHelper.getHttputils();
        initViews();
        loadThreads();
    }

    @Override
    public void onBackPressed() {
        // In delete mode, back only leaves that mode, restores the edit label and redraws the
        // rows; the activity stays open.
        if (adapter != null && adapter.getIsDelete()) {
            adapter.setIsDelete(false);
            editButton.setText(getResources().getString(R.string.save_edit));
            adapter.notifyDataSetChanged();
            return;
        }
        super.onBackPressed();
    }

    TextView editButton;
    private void initViews() {
        ((TextView)findViewById(R.id.page_head_title)).setText(getResources().getString(R.string.set_mycries));
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        listView = (ListView)findViewById(R.id.maListView);
        // The ListView shows this view whenever it has no items; tapping it opens
        // SendArticleActivity.
        View view = findViewById(android.R.id.empty);
        view.setOnClickListener(this);
        listView.setEmptyView(view);
        editButton = (TextView)findViewById(R.id.page_head_function);
        editButton.setOnClickListener(this);

        // 加载数据布局初始化
        loadingImage = (ImageView) findViewById(R.id.detail_loading);
        noNetImage = (ImageView) findViewById(R.id.no_net_biaoqing);
        refreshText = (TextView) findViewById(R.id.detail_textview_refresh);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        noNetImage.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
        DialogUtils.initSwipeRefreshLayout(this,refreshLayout, listView, false);
    }

    private void loadThreads() {
        // Sends only while threadList is still null, so the no-network retry does nothing once a
        // list exists. It uses threadUrl exactly as built.
        if (threadList == null) {
            httpClient.send(HttpRequest.HttpMethod.GET, threadUrl, new MyArticlesLoadCallback(this));
        }

    }

    private ImageView loadingImage;
    private ImageView noNetImage;
    private TextView refreshText;
    private ProgressBar loadingProgress;
    /**
     * Any value other than 1 or 2 counts as success, and only that branch reveals the edit button.
     */
    void showLoadState(int nowState) {
        // 1代表隐藏loading 显示无网络图标和refreshText
        if (nowState == 1) {
            loadingImage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            noNetImage.setVisibility(View.VISIBLE);
            refreshText.setText(getString(R.string.detail_refresh));
            refreshText.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
        }
        //同理2代表 隐藏无网络图标和refresh文字
        else if (nowState == 2) {
            loadingImage.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            noNetImage.setVisibility(View.GONE);
            refreshText.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);
        }
        else {// 数据加载成功
            loadingImage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            noNetImage.setVisibility(View.GONE);
            refreshText.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadPage(boolean startUpdate) {
        // Set before the send so the callback reads the flag for this request: true for load-more,
        // false for refresh.
        isLoadMore = startUpdate;
        // replaceFirst swaps the digits after &page= for the current page; for example, page 3
        // turns &page=0 into &page=3, while threadUrl itself stays unchanged.
        httpClient.send(HttpRequest.HttpMethod.GET, threadUrl.replaceFirst("&page=\\d+", "&page=" + page), new MyArticlesRefreshCallback(this));
    }

    boolean isLoadMore;
    /**
     * Incremented before each load-more and reset to 1 by onRefresh.
     */
    private int page = 1;
    private boolean atListEnd;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is marked one row early. For example, with 20 items, first visible 12 and 7
        // visible, 19 >= 19. An empty list never marks it.
        if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
            // 如果走到结尾 就标记
            atListEnd = true;
        } else {
            atListEnd = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(currentActivity, ForumDetailActivity.class);
        // Positions count the list's header rows, if any, before the data.
        int index = i - listView.getHeaderViewsCount();
        intent.putExtra("news", threadList.get(index));
        intent.putExtra("channel", threadList.get(index).getFid());
        startActivity(intent);
        this.currentActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case android.R.id.empty:
                startActivity(new Intent(this, SendArticleActivity.class));
                break;
            case R.id.no_net_biaoqing:
                loadThreads();
                break;
            case R.id.page_head_function://编辑
                if (adapter.getIsDelete()) {
                    adapter.setIsDelete(false);
                    editButton.setText(getResources().getString(R.string.save_edit));
                } else {
                    adapter.setIsDelete(true);
                    editButton.setText(getResources().getString(R.string.myarcriesactivity_ok));
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.button_delete:
                // The tag is cast to Integer and used directly as an index into threadList.
                int i = (Integer) view.getTag();
                confirmDelete(threadList.get(i));
                break;
        }
    }

    private void confirmDelete(ForumEntity forumEntity) {
        // Only a positive button is added; the actual deletion is left to the ForumDeleteListener
        // given this entity.
        final AlertDialog.Builder builder = DialogUtils.getDialog(this.currentActivity, getResources().getString(R.string.myarcriesactivity_ts), getResources().getString(R.string.myarcriesactivity_yes),
                android.R.drawable.ic_delete);
        builder.setPositiveButton(getString(R.string.confrim), new ForumDeleteListener(this,forumEntity));
        builder.show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 已经停止
        if (scrollState == SCROLL_STATE_IDLE) {
            // Load-more starts only when scrolling stops at the marked end and no refresh is
            // running.
            if (listView != null && atListEnd) {
                // 判断刷新是否完成 更新
                if (!refreshLayout.isRefreshing()) {
                    // Cleared first, so a second idle event does not fetch the next page again
                    // before the user scrolls.
                    atListEnd = false;
                    ++page;
                    loadPage(true);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 and replaces the list.
        page = 1;
        loadPage(false);
    }
}
