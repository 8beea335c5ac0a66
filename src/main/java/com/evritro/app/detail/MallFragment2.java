/*
 * Shows a paged goods list with pull-to-refresh, a next-page load when scrolled to the bottom, and
 * a loading or no-network panel with tap-to-retry. Each load goes through loadGoods, whose
 * GoodsListCallback2 writes back into goodsList, refreshLayout and page, so initViews must run
 * before the first load. The view passed along decides whether the panel shows: the root view for
 * the first load and for retries, null for refresh and paging. onScroll sets atBottom, and
 * onScrollStateChanged consumes it to request one more page.
 */
package com.evritro.app.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.MallDetailActivity;
import com.evritro.app.R;
import com.evritro.app.adapter.GoodsListAdapter;
import com.evritro.app.bean.GoodsList;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class MallFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Injected by ViewUtils.inject in initViews, as are the list view and the no-data layout; all
     * three are null before that.
     */
    @ViewInject(R.id.fmSwipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.fmListView)
    private ListView listView;
    GoodsListAdapter adapter;
    @ViewInject(R.id.layout_nodata)
    private RelativeLayout noDataLayout;
    /**
     * Zero-based page index sent with each request; the callback lowers it again when a scroll
     * load fails.
     */
    int page = 0;
    /**
     * Set by onScroll when the last items are in view; reset once a next-page load is triggered.
     */
    private boolean atBottom;
    private View rootView;
    List<GoodsList> goodsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mall, null);
        initViews(rootView);
        loadGoods(rootView, true);
        return rootView;
    }

    private void initViews(View view) {
        ViewUtils.inject(this, view);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
        goodsList = new ArrayList<>();
        adapter = new GoodsListAdapter(goodsList, getActivity());
        DialogUtils.initSwipeRefreshLayout(getActivity(), refreshLayout, listView, false);
        listView.setAdapter(adapter);
    }

    private void loadGoods(View v, boolean isRefresh) {
        // Example: page 2 sends page=2&cat=0 together with the app's version code; cat is always 0
        // here.
        HttpHelper.getHttputils().send(
                HttpRequest.HttpMethod.GET,
                "http://bbs.newsapp.example/api/2.0.3/app_goods_list.php" +
                        "?plat=android" +
                        "&proct=tiantiantansuo_app" +
                        "&apiCode=4" +
                        "&page=" + page + "" +
                        "&cat=" + 0 +
                        "&versioncode=" + DeviceUtils.getVersionCode(),
                new GoodsListCallback2(this, v, isRefresh));
    }

    /**
     * Does nothing for a null view. In the not-loading state it shows the no-network text and icon
     * and makes both of them call onClick to retry.
     */
    void updateLoadingState(boolean isLoading, View v) {
        if (v != null) {
            noDataLayout.setVisibility(View.VISIBLE);
            if (isLoading) {
                ((ProgressBar) v.findViewById(R.id.loading_progress)).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.detail_loading)).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.tv_nonet)).setVisibility(View.INVISIBLE);
                ((ImageView) v.findViewById(R.id.no_net_biaoqing)).setVisibility(View.INVISIBLE);
            } else {
                ((ProgressBar) v.findViewById(R.id.loading_progress)).setVisibility(View.INVISIBLE);
                ((TextView) v.findViewById(R.id.detail_loading)).setVisibility(View.INVISIBLE);
                ((TextView) v.findViewById(R.id.tv_nonet)).setVisibility(View.VISIBLE);
                ((ImageView) v.findViewById(R.id.no_net_biaoqing)).setVisibility(View.VISIBLE);
                ((ImageView) v.findViewById(R.id.no_net_biaoqing)).setOnClickListener(this);
                ((TextView) v.findViewById(R.id.tv_nonet)).setOnClickListener(this);
            }
        }
    }

    final void hideNoData() {
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MallDetailActivity.class);
        intent.putExtra("id", goodsList.get(position).getId());
        intent.putExtra("image", goodsList.get(position).getThumb());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both retry targets reload the current page with the root view, which replaces the list
        // and shows the panel again.
        switch (v.getId()) {
            case R.id.tv_nonet:
                loadGoods(rootView, true);
                break;
            case R.id.no_net_biaoqing:
                loadGoods(rootView, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from this fragment, including the detail page, slides in from the
        // right.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部时加载下一页
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView != null && atBottom && !refreshLayout.isRefreshing()) {
            // Cleared first so that one idle event starts only one load; the spinner check keeps
            // paging off while a refresh is running.
            atBottom = false;
            page++;
            loadGoods(null, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Bottom means the last visible item is at most one short of the end: 15 first plus 4
        // visible is 19, which meets 20 - 1.
        if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        // A null view leaves the panel alone, so only the pull spinner shows progress.
        loadGoods(null, true);
    }

}
