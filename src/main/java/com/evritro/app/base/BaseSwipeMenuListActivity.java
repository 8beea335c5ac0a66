/*
 * Base for list screens built on SwipeMenuListView with a footer and no pull-to-refresh. onCreate
 * runs in this order: layout, non-caching HttpUtils, initParams, initViews (which ends in
 * onViewsCreated), initExtras, and finally loadData(true). Paging uses atListEnd: onScroll sets it
 * when the footer row is in view and an idle scroll state consumes it. showPageState adds an empty
 * state and, once items exist, writes end-of-list and error notices into the footer instead of the
 * full-page view.
 */
package com.evritro.app.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.evritro.app.R;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.view.LoadView;
import com.evritro.app.view.swipemenulistview.SwipeMenuListView;

import java.util.List;

public abstract class BaseSwipeMenuListActivity<T> extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/** 界面状态码 */
	public final int STATE_ERROR = 0;
	public final int STATE_ERROR_TEXT = 1;
	public final int STATE_LOADING = 2;
	public final int STATE_SUCCESS = 3;
	public final int STATE_EMPTY = 4;
	/** 当前页Id */
	public int pageIndex = 1;

	/** 当前页是否能加载下一页 true能 ,false 不能 */
	boolean atListEnd = false;

	/** 空数据提示内容 */
	protected String emptyText = "暂无数据";
	/**list footer view*/
	private View footerView;

	public List<T> items;
	public BaseDataAdapter<T> adapter;
	public SwipeMenuListView listView;
	/** 空数据状态界面 */
	protected LoadView emptyView;
	protected View notifyView;
	protected TextView notifyText;
	protected HttpUtils httpUtils;
	/** 是否能加载下一页 */
	protected boolean loadingMore;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_public_swipemenulist);
		// The no-cache variant, so each page request goes to the network.
		httpUtils = HttpHelper.getHttpUtilsNoCache();
		initParams();
		initViews();
		initExtras();
		loadData(true);
	}

	/**
	 * 对页面中的子View进行初始化
	 */
	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.page_head_title);
		textView.setText(tag);
		textView.setOnClickListener(this);
		listView = (SwipeMenuListView) findViewById(R.id.swipeMenuListView);
		emptyView = (LoadView) findViewById(R.id.loadview);
		notifyView = (RelativeLayout) findViewById(R.id.notify_view);
		notifyText = (TextView) findViewById(R.id.notify_view_text);
		emptyView.setErrorPageClickListener(this);
		emptyView.setEmptyPageClickListener(this);
		footerView = getLayoutInflater().inflate(R.layout.footerview, null);
		// The footer counts in totalItemCount, so onScroll sees the end of the list only when the
		// footer itself is visible.
		listView.addFooterView(footerView);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		onViewsCreated();
	}

	/** 对一些辅助对象进行初始化 */
	protected void initExtras() {

	}

	/**
	 * 初始化页面参数，在视图初始化之前调用
	 */
	protected abstract void initParams();

	/** 加载数据，true 为刷新首页，false 为加载下一页 */
	protected abstract void loadData(boolean refresh);

	/** 视图初始化完成后调用 */
	protected abstract void onViewsCreated();

	/**
	 * 更新界面状态,并且显示提示信息
	 * 
	 * @param state
	 * @param text
	 */
	public void showPageState(int state, String text, String nullContent) {
		switch (state) {
		case STATE_ERROR:
			if (items == null || items.size() == 0) {
				emptyView.showErrorPage();
			}
			break;
		case STATE_ERROR_TEXT:
			if (items == null || items.size() == 0) {
				emptyView.showErrorPage(text);
			} else {
				// With items already shown, an error goes to the footer rather than hiding the
				// list.
				if (footerView != null) {
					updateFooterText(text);
				}
			}
			break;
		case STATE_LOADING:
			if (items == null || items.size() == 0) {
				emptyView.showLoadPage();
			}
			break;
		case STATE_SUCCESS:
			if (items == null || items.size() == 0) {
				emptyView.showSuccess();
			}
			break;
		case STATE_EMPTY:
			if (items == null || items.size() == 0) {
				// An empty nullContent gives the gray text-only empty page. Otherwise both strings
				// go to showEmptyPage.
				if (TextUtils.isEmpty(nullContent)) {
					emptyView.showGrayTxtEmptyPage(text);
				} else {
					emptyView.showEmptyPage(text, nullContent);
				}
			}else {
				// When rows already exist, the footer gets the notice and text is cleared, so no
				// banner is shown as well.
				updateFooterText(text);
				text="";
			}
			break;
		}
		if (text != null && !"".equals(text)) {
			notifyText.setText(text);
			notifyView.setVisibility(View.VISIBLE);
			Handler handler = new Handler();
			handler.postDelayed(new HideSwipeMenuLoadViewRunnable(BaseSwipeMenuListActivity.this), 2000);
		}
	}
	
	/**
	 * 更新页脚提示，显示无更多数据并隐藏进度条
	 */
	public void updateFooterText(String errorMsg){
		// With fewer than 10 items the footer always shows emptyText and hides its progress bar.
		// With 10 or more it does so only when errorMsg is non-empty, so 25 items with an empty
		// message leave the footer unchanged.
		if (items != null && items.size() < 10 && listView != null) {
			TextView textview = (TextView) footerView.findViewById(R.id.loading_text);
			if (textview != null) {
				textview.setText(emptyText);
			}
			View view = footerView.findViewById(R.id.loading_progress);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		} else {
			if (!TextUtils.isEmpty(errorMsg)) {
				TextView textview = (TextView) footerView.findViewById(R.id.loading_text);
				if (textview != null) {
					textview.setText(emptyText);
				}
				View view = footerView.findViewById(R.id.loading_progress);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	abstract public void onItemClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_apptitle:
			scrollToTop();
			break;
		case R.id.error_page:
			// Retry starts again at page 1, but only if the empty view isn't already loading.
			if (!emptyView.isLoading()) {
				pageIndex = 1;
				loadData(true);
			}
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Clearing the flag before loading means one idle event at the bottom asks for only one
		// page.
		if (atListEnd) {
			if (scrollState == 0) {
				atListEnd = false;
				loadNextPage();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastItem = firstVisibleItem + visibleItemCount;
		// For example, first 15, visible 6 and total 21 make 21 equal to 21, so the footer row is
		// in view and the end is flagged.
		if (lastItem == totalItemCount && totalItemCount > 0) {
			atListEnd = true;
		} else {
			atListEnd = false;
		}
	}

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// Increments first so loadData(false) sees the number of the page to fetch.
		pageIndex++;
		loadData(false);
	}

	/** 滚动到列表顶部 */
	protected void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	/**
	 * 设置提示信息,数据为空的时候 显示
	 * 
	 * @param errorInfo
	 */
	protected void setEmptyText(String errorInfo) {
		if (emptyView != null) {
			emptyView.setEmptyText(errorInfo);
		}
	}
}
