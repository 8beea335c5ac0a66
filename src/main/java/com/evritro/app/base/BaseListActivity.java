/*
 * Base for list screens with pull-to-refresh and paging. onCreate sets the layout and HttpUtils,
 * calls initParams, then initViews. initViews wires up the list, the refresh layout and the load
 * view, then calls loadData(true), so anything loadData needs must be ready after initParams.
 * onScroll notes when the list nears its end and onScrollStateChanged turns that into a next-page
 * load. showPageState switches full-page states and shows a notice banner, which
 * HideLoadViewRunnable hides 2 seconds later.
 */
package com.evritro.app.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.evritro.app.R;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.view.LoadView;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/** 界面状态码 */
	public final int STATE_ERROR = 0;
	public final int STATE_ERROR_TEXT = 1;
	public final int STATE_LOADING = 2;
	public final int STATE_SUCCESS = 3;

	public SwipeRefreshLayout swipeRefreshLayout;
	public ListView listView;
	/** 页状态界面 */
	protected LoadView loadView;
	protected View notifyView;
	protected TextView notifyText;
	/**
	 * Owned by the subclass. showPageState treats null or size 0 as having nothing to show.
	 */
	public List<T> items;
	public BaseDataAdapter<T> adapter;
	protected HttpUtils httpUtils;
	/** 是否能加载下一页 */
	protected boolean loadingMore;
	/** 当前页号 */
	public int pageIndex = 1;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_public_list);
		httpUtils = HttpHelper.getHttputils();
		initParams();
		initViews();
	}

	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.textView_apptitle);
		// The title shows the tag field. Clicking it scrolls the list to the top.
		textView.setText(tag);
		textView.setOnClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.blSwipeRefreshLayout);
		listView = (ListView) findViewById(R.id.blListView);
		loadView = (LoadView) findViewById(R.id.loadview);
		notifyView = (RelativeLayout) findViewById(R.id.notify_view);
		notifyText = (TextView) findViewById(R.id.notify_view_text);
		loadView.setErrorPageClickListener(this);
		// Set as the list's empty view, so the load view appears only while the adapter has no
		// rows.
		listView.setEmptyView(loadView);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		DialogUtils.initSwipeRefreshLayout(BaseListActivity.this, swipeRefreshLayout, listView, false);
		setListViewOnLastItemVisibleListener();
		loadData(true);
	}

	/** 在视图初始化之前调用 */
	protected abstract void initParams();

	/** 加载数据，true 为刷新首页，false 为加载下一页 */
	protected abstract void loadData(boolean refresh);

	/**
	 * 设置列表滚动到底部的时候自动加载下一页
	 */
	public void setListViewOnLastItemVisibleListener() {
	}

	/**
	 * 更新界面状态,并且显示提示信息
	 * 
	 * @param state
	 * @param text
	 */
	public void showPageState(int state, String text) {
		// Full-page states replace the list only while it has no items. A failed next-page load
		// therefore leaves loaded rows visible. Any non-empty text also shows the banner, whatever
		// the state.
		switch (state) {
		case STATE_ERROR:
			if (items == null || items.size() == 0) {
				loadView.showErrorPage();
			}
			break;
		case STATE_ERROR_TEXT:
			if (items == null || items.size() == 0) {
				loadView.showErrorPage(text);
			}
			break;
		case STATE_LOADING:
			if (items == null || items.size() == 0) {
				loadView.showLoadPage();
			}
			break;
		case STATE_SUCCESS:
			if (items == null || items.size() == 0) {
				loadView.showSuccess();
			}
			break;
		}
		if (text != null && !"".equals(text)) {
			notifyText.setText(text);
			notifyView.setVisibility(View.VISIBLE);
			Handler handler = new Handler();
			// Every call that has text posts its own hide task 2000 ms later.
			handler.postDelayed(new HideLoadViewRunnable(BaseListActivity.this), 2000);
		}
	}

	private void refreshToTop() {
		if (listView != null) {
			onRefresh();
			new Handler().postDelayed(new StopRefreshRunnable(BaseListActivity.this), 2000);
			listView.setSelection(0);
		}
	}

	/** 滚动到列表顶部 */
	public void toScrollTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_apptitle:
			toScrollTop();
			break;
		case R.id.error_page:
			// A retry tap on the error page is ignored while a pull-to-refresh is running.
			if (!swipeRefreshLayout.isRefreshing()) {
				loadData(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	abstract public void onItemClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is idle. loadingMore is cleared before the load, so one stop at the
		// bottom asks for exactly one page, and no page is requested during a refresh.
		if (scrollState == 0 && listView != null && loadingMore && !swipeRefreshLayout.isRefreshing()) {
			loadingMore = false;
			pageIndex++;
			loadData(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last visible row is within one row of the end. For example, first 10,
		// visible 9 and total 20 give 19 >= 19.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			loadingMore = true;
		} else {
			loadingMore = false;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh goes back to page 1 before asking loadData for a fresh first page.
		pageIndex = 1;
		loadData(true);
	}

}
