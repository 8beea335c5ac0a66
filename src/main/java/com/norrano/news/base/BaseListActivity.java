/*
 * Abstract list screen: onCreate sets the list layout, takes the shared HttpUtils, runs the
 * subclass's initParams and then wires the pull-to-refresh list, which triggers the first
 * loadData(true). Subclasses fill dataList and the adapter in loadData and report the result
 * through showPage. pageIndex is 1 on the first load. Pulling down resets it to 1 before
 * reloading, and pulling up increments it before loading the next page.
 */
package com.norrano.news.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.norrano.news.R;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.view.LoadView;

import java.util.List;

/**
 * 列表activity类
 */
public abstract class BaseListActivity<T> extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullToRefreshListView listView;
    protected LoadView loadView;
    protected View emptyView;
    protected TextView emptyText;
    public List<T> dataList;
    public BaseListAdapter<T> adapter;
    public final int STATE_ERROR = 0;
    public final int STATE_ERROR_MESSAGE = 1;
    public final int STATE_LOADING = 2;
    public final int STATE_SUCCESS = 3;
    protected HttpUtils httpUtils;
    /**
     * Pages are counted from 1: pulling up from page 1 asks loadData(false) for page 2.
     */
    protected int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        httpUtils = HttpHelper.getHttputils();
        // initParams runs before initViews, so a tag set there becomes the header text and params
        // are ready for the first loadData(true).
        initParams();
        initViews();

    }

    private void initViews() {
        //标题
        TextView header = (TextView) findViewById(R.id.header_text);
        header.setText(tag);
        header.setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.frag_listview);
        loadView = (LoadView) findViewById(R.id.load_view);
        emptyView = (RelativeLayout) findViewById(R.id.main_item_empty_view);
        emptyText = (TextView) findViewById(R.id.main_item_empty_msg_tv);
        //加载、失败、空弹出框初始化
        loadView.setErrorPageClickListener(this);
        // The load view is the list's empty view, so the loading, error and success pages appear
        // only while the adapter has no rows.
        listView.setEmptyView(loadView);
        DialogUtils.initPullToRefreshListView(BaseListActivity.this, listView);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        setListViewOnLastItemVisibleListener();
        loadData(true);
    }

    /**
     * The load view only changes while dataList is null or empty, so a failed refresh leaves the
     * rows that are already shown. Any non-empty errMsg, even with STATE_SUCCESS, also shows the
     * message banner and hides it 2000 ms later. The Handler is created on the calling thread, so
     * this must be called from the main thread.
     */
    public void showPage(int stateError, String errMsg) {
        switch (stateError) {
            case STATE_ERROR:
                if (dataList == null || dataList.size() == 0) {
                    loadView.showErrorPage();
                }
                break;
            case STATE_ERROR_MESSAGE:
                if (dataList == null || dataList.size() == 0) {
                    loadView.showErrorPage(errMsg);
                }
                break;
            case STATE_LOADING:
                if (dataList == null || dataList.size() == 0) {
                    loadView.showLoadPage();
                }
                break;
            case STATE_SUCCESS:
                if (dataList == null || dataList.size() == 0) {
                    loadView.showSuccess();
                }
                break;

            default:
                break;
        }
        if (errMsg != null && !"".equals(errMsg)) {
            emptyText.setText(errMsg);
            emptyView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Hidden only if still shown, so a banner already dismissed or hidden with its
                    // parent is left alone.
                    if (emptyView.isShown()) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }, 2000);

        }
    }

    /**
     * 回滚至顶端
     */
    public void toScrollTop() {
        if (listView != null && listView.getRefreshableView() != null) {
            ((ListView) listView.getRefreshableView()).setSelection(0);
        }
    }

    /**
     * 顶部点击回滚顶部
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_text:
                toScrollTop();
                break;
            // The retry button of the error page; it is ignored while a pull refresh is running,
            // so two loads do not overlap.
            case R.id.network_click_retry:
                if (!listView.isRefreshing()) {
                    loadData(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public abstract void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3);

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        loadData(true);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        loadData(false);
    }

    /**
     * 添加上拉点击后的监听器
     */
    public void setListViewOnLastItemVisibleListener() {

    }

    // Called from onCreate before the views are set up
    protected abstract void initParams();

    // true reloads from the first page, false loads the next page
    protected abstract void loadData(boolean isRefresh);

}
