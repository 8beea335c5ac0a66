/*
 * Abstract paged list screen built from one layout that holds a swipe-refresh container, a
 * ListView and a LoadView used as the list's empty view. Subclasses implement loadData and
 * onItemClick. loadData(true) runs on first view creation, on pull refresh and on error-page taps,
 * with pageNumber reset to 1. loadData(false) runs after pageNumber grows by one when scrolling
 * stops near the end. onScroll sets loadMoreEnabled and onScrollStateChanged uses it up, so one
 * stop near the bottom asks for one page.
 */
package com.evritro.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.evritro.app.R;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.view.LoadView;

import java.util.List;

public abstract class BaseListFragment<T> extends Fragment 
		implements OnRefreshListener,OnClickListener,OnScrollListener,OnItemClickListener{
	
	public List<T> dataList;
	
	public BaseDataAdapter<T> adapter;
	
	public SwipeRefreshLayout refreshLayout;
	
	public ListView listView;
	
	protected LoadView loadView;
	
	public Activity activity;
	
	public View notifyView;
	
	protected TextView notifyTextView;
	
	/**分页号*/
	protected int pageNumber = 1;
	
	protected HttpUtils httpUtils;
	
	protected View contentView;
	
	/**第一个可见条目*/
	protected int firstVisiblePosition;
	
	/**是否可以加载更多*/
	protected boolean loadMoreEnabled;
	
	public static final int STATE_ERROR = 0;//错误状态
	public static final int STATE_ERROR_WITH_MSG = 1;//带提示的错误状态
	public static final int STATE_LOADING = 2;//加载状态
	public static final int STATE_SUCCESS = 3;//成功状态
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpUtils = new HttpUtils();
		httpUtils.configResponseTextCharset("UTF-8");
		// Default cache expiry is set to 0, and requests time out after 5000 ms.
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configTimeout(5000);
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and returned again when the view is recreated, so listeners
		// are wired and the first load runs only once per fragment instance.
		if (contentView == null) {
			contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_public_list, null);
			
			refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.blf_SwipeRefreshLayout);
			listView = (ListView) contentView.findViewById(R.id.blf_ListView);
			loadView = (LoadView) contentView.findViewById(R.id.loadview);
			notifyView = (RelativeLayout) contentView.findViewById(R.id.notify_view);
			notifyTextView = (TextView) contentView.findViewById(R.id.notify_view_text);
			
			loadView.setErrorPageClickListener(this);
			// With LoadView as the empty view, its loading, error or success page shows whenever
			// the list has no rows.
			listView.setEmptyView(loadView);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
			refreshLayout.setOnRefreshListener(this);
			
			DialogUtils.initSwipeRefreshLayout(getActivity(), refreshLayout, listView, false);
			
			setListViewOnLastItemVisibleListener();
			
			//开始加载数据
			loadData(true);
		}
		return contentView;
	}
	
	@Override
	public void onDestroyView() {
		// The same contentView is returned next time, so it is removed from its old parent here; a
		// view cannot be added to a new parent while it still has one.
		super.onDestroyView();
		((ViewGroup) contentView.getParent()).removeView(contentView);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 显示页面的状态
	 * @param state 当前的状态
	 */
	@SuppressLint("InlinedApi")
	public void showPageState(int state,String msg) {
		switch (state) {
		case STATE_ERROR:
			// The LoadView page changes only while there are no rows; once rows exist, the list
			// stays visible and only the message banner below can show.
			if (dataList == null || dataList.size() == 0){
				loadView.showErrorPage();//显示错误页面
			}
			break;
		case STATE_ERROR_WITH_MSG:
			if (dataList == null || dataList.size() == 0){
				loadView.showErrorPage(msg);
			}
			break;
		case STATE_LOADING:
			if (dataList == null || dataList.size() == 0){
				loadView.showLoadPage();//显示加载页面
			}
			break;
		case STATE_SUCCESS:
			if (dataList == null || dataList.size() == 0){
				loadView.showSuccess();
			}
			break;
		}
		// Any non-empty msg, in any state, goes into the banner, and HideNotifyRunnable hides it
		// 2000 ms later.
		if(msg!=null&&!"".equals(msg)){
			notifyTextView.setText(msg);
			notifyView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new HideNotifyRunnable(this), 2000);
		}
	}
	
	/**
	 * 刷新
	 */
	public void flushData() {
		if (listView != null) {
			// Reloads from page 1, stops the spinner after 2000 ms whether or not the load has
			// finished, and jumps to the top row.
			onRefresh();
			new Handler().postDelayed(new StopListRefreshRunnable(this), 2000);
			listView.setSelection(0);
		}
	}
	
	/**
	 * 调用本方法切换到之前的视图
	 */
	public void exchangeData() {
		if (listView != null) {
			// Away from the top it jumps to row 0; at the top it returns to the position saved
			// when scrolling last stopped.
			if (listView.getFirstVisiblePosition() != 0) {
				listView.setSelection(0);
		    }else {
				listView.setSelection(firstVisiblePosition);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_page:
			// Reloads only when no pull refresh is running, so two first-page loads do not
			// overlap.
			if (!refreshLayout.isRefreshing()) {
				loadData(true);
			}
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Saved on each stop so exchangeData can come back to it.
			firstVisiblePosition = listView.getFirstVisiblePosition();
			// 判断是否滚动到ListView底部
			if (loadMoreEnabled && !refreshLayout.isRefreshing()) {
				// The flag is cleared first, so one stop starts at most one next-page load until
				// onScroll sets it again.
				loadMoreEnabled = false;
				addMostDatas();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last visible row is within one of the end: rows 10 to 19 visible out of 21
		// give 10 + 10 = 20 >= 20. An empty list never enables loading more.
		if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount -1)) {
			loadMoreEnabled = true;
		} else {
			loadMoreEnabled = false;
		}
	}

	/**
	 * 设置ListView滚动到最后一条条目可见监听
	 */
	public void setListViewOnLastItemVisibleListener() {
	}
	
	@Override
	public void onRefresh() {
		// After this reset, the next addMostDatas asks for page 2.
		pageNumber = 1;
		loadData(true);
	}
	
	public void addMostDatas(){
		// The page is raised before loadData(false) runs, so subclasses can read the page to
		// fetch; it is not rolled back if that load fails.
		pageNumber=pageNumber+1;
		loadData(false);
	}
	
	/**
	 * 加载列表数据
	 * @param flush 是否刷新
	 */
	protected abstract void loadData(boolean flush);

	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
		
}
