/*
 * Shows a paged, pull-to-refresh list of goods fetched over HTTP, and opens a detail screen for a
 * tapped item. Each request goes through loadGoods with the current page number. GoodsListCallback
 * then updates page, goodsList, adapter and refreshLayout directly, so goodsList must stay the
 * same list instance the adapter was built with. Pull-to-refresh resets page to 0; reaching the
 * end of the list while idle increments page and appends the results. A failed append steps page
 * back by one.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.MallPraiseActivity;
import com.evritro.app.R;
import com.evritro.app.adapter.GoodsListAdapter;
import com.evritro.app.bean.GoodsList;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.fmListView)
	private ListView listView;

	@ViewInject(R.id.fmSwipeRefreshLayout)
	SwipeRefreshLayout refreshLayout;

	@ViewInject(R.id.layout_nodata)
	private RelativeLayout noDataLayout;

	GoodsListAdapter adapter;

	List<GoodsList> goodsList;

	private boolean canLoadMore;
	int page = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mall,
				null);
		// initViews must run before loadGoods, because the callback uses the adapter, goodsList
		// and refreshLayout that it sets up.
		initViews(view);
		loadGoods(view, true);
		return view;
	}

	/**
	 * 初始化界面
	 */
	private void initViews(View view) {
		// Fills the @ViewInject fields from the inflated view, so it must come before any listener
		// is set on them.
		ViewUtils.inject(this, view);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		refreshLayout.setOnRefreshListener(this);
		DialogUtils.initSwipeRefreshLayout(getActivity(), refreshLayout,
				listView, false);

		// The adapter shows this list, and the callback changes it in place.
		goodsList = new ArrayList<>();

		adapter = new GoodsListAdapter(goodsList, getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * The current page value goes into the query, for example page 3 gives "...&page=3&cat=2". The
	 * view argument decides whether the loading panel is shown.
	 */
	private void loadGoods(final View view, final boolean isRefresh) {
		HttpHelper.getHttputils().send(HttpRequest.HttpMethod.GET,
				"http://bbs.shop.example/api/2.0.3/app_goods_list.php?plat=android&proct=demo_app&apiCode=4&page="
						+ page + "&cat=2",
				new GoodsListCallback(this, view, isRefresh));
	}

	/**
	 * 加载中界面
	 */
	void showLoadingState(boolean isLoading, View view) {
		// A null view leaves the panel untouched. Loading shows the spinner and text and hides the
		// reload text; finishing hides both and shows the reload text.
		if (view != null) {
			noDataLayout.setVisibility(View.VISIBLE);
			if (isLoading) {
				((ProgressBar) view.findViewById(R.id.loading_progress))
						.setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.detail_loading))
						.setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.tv_nonet))
						.setVisibility(View.INVISIBLE);
			} else {
				((ProgressBar) view.findViewById(R.id.loading_progress))
						.setVisibility(View.INVISIBLE);
				((TextView) view.findViewById(R.id.detail_loading))
						.setVisibility(View.INVISIBLE);
				TextView tvreload = (TextView) view.findViewById(R.id.tv_nonet);
				tvreload.setVisibility(View.VISIBLE);
				// Tapping the reload text reaches onClick, which loads again as a refresh.
				tvreload.setOnClickListener(this);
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
		// The tapped item's id and thumb go to the detail screen as the "id" and "image" extras.
		Intent intent = new Intent(getActivity(), MallPraiseActivity.class);
		intent.putExtra("id", goodsList.get(position).getId());
		intent.putExtra("image", goodsList.get(position).getThumb());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_nonet:
			// Reloads with the current page number as a refresh, so the result replaces the list,
			// and passes the root view so the panel shows progress again.
			loadGoods(getView(), true);
			break;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Every startActivity from this fragment, item taps included, slides the new screen in
		// from the right.
		super.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	public void onRefresh() {
		// Back to page 0, and the callback replaces the list with it.
		page = 0;
		loadGoods(null, true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// More is loaded only when scrolling stops, onScroll has seen the end, and no pull refresh
		// is running. canLoadMore is cleared first, so a second idle event does not ask for the
		// same next page again.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (listView != null)
				if (canLoadMore && !refreshLayout.isRefreshing()) {
					canLoadMore = false;
					page++;
					loadGoods(null, false);
				}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {
		// The end counts as reached when the last or second-to-last row is visible. For example,
		// with 20 rows, first row 14 and 5 visible, 19 >= 19 is true. An empty list never
		// qualifies.
		if (totalItemCount > 0
				&& (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)) {
			canLoadMore = true;
		} else {
			canLoadMore = false;
		}
	}
}
