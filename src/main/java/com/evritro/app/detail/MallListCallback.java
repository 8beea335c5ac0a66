/*
 * Handles the HTTP response for a mall goods list by updating the given fragment's loading view,
 * refresh spinner, goods list and adapter. A refresh replaces the list, while a load-more appends
 * to it.
 */
package com.evritro.app.detail;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.bean.MallBean;
import com.evritro.app.util.ToastUtil;

// 刷新和上拉加载的回调
class MallListCallback extends RequestCallBack<String> {

	final MallFragment fragment;
	final View loadingView;
	final boolean refreshing;

	MallListCallback(MallFragment fragment, View loadingView, boolean refreshing) {
		this.fragment = fragment;
		this.loadingView = loadingView;
		this.refreshing = refreshing;
	}

	@Override
	public void onStart() {
		fragment.showLoadingState(true, loadingView);
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		fragment.showLoadingState(false, loadingView);
		ToastUtil.showText(fragment.getActivity().getResources().getString(R.string.advertorialdetailsactivity_network));
		fragment.refreshLayout.setRefreshing(false);
		// Only a load-more failure steps the fragment's pageIndex back by one; a failed refresh
		// leaves it unchanged.
		if (!refreshing) fragment.pageIndex--;
	}

	@Override
	public void onSuccess(ResponseInfo<String> data) {
		fragment.refreshLayout.setRefreshing(false);
		// The no-data layout is hidden only when a loading view was passed in.
		if (loadingView != null) {
			fragment.hideNoDataLayout();
		}
		MallBean bean = null;
		try {
			bean = JSONObject.parseObject(data.result, MallBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the response can't be parsed, the list is left as it was.
		if (bean == null) {
			return;
		}
		// Any error value other than "0" leaves the list unchanged and shows no message.
		if (bean.getError().equals("0")) {
			// Clearing first makes a refresh replace the list instead of adding to it.
			if (refreshing) {
				fragment.goodsList.clear();
			}
			fragment.goodsList.addAll(bean.getGoodsList());
			fragment.adapter.notifyDataSetChanged();
		}
	}

}
