/*
 * Loads one page of topic articles into TopicListActivity. The parsed result is stored in the
 * activity's topicBean, which also decides whether the full-screen loading page appears. The
 * refresh flag is passed to the header binding and the adapter. The refresh spinner stops after
 * every outcome.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.TopicBean;
import com.evritro.app.util.ToastUtil;

class TopicListCallback extends RequestCallBack<String> {
	final boolean refresh;
	final TopicListActivity activity;

	TopicListCallback(TopicListActivity topicListActivity, boolean flag) {
		activity = topicListActivity;
		refresh = flag;
	}

	/**
	 * The loading page appears only before any topic data exists; later loads show only the
	 * refresh spinner.
	 */
	public void onStart() {
		if (activity.topicBean == null)
			activity.loadView.showLoadPage();
	}

	public void onFailure(HttpException httpexception, String s) {
		ToastUtil.makeText(activity
				.getString(R.string.advertorialdetailsactivity_network));
		// When items are already listed, a failure keeps them and shows a toast. When the list is
		// empty, the error page is shown instead.
		if (activity.adapter.getCount() > 0)
			ToastUtil.makeText(activity
					.getString(R.string.advertorialdetailsactivity_network));
		else
			activity.loadView.showErrorPage(activity
					.getString(R.string.refresh_error2));
		activity.refreshLayout.setRefreshing(false);
	}

	public void onSuccess(ResponseInfo<String> responseinfo) {
		// Overwritten even when parsing yields null, so a failed parse also clears topicBean and
		// the next onStart shows the loading page.
		activity.topicBean = TopicBean.parserData(responseinfo.result);
		if (activity.topicBean == null || activity.topicBean.getArticles() == null
				|| activity.topicBean.getArticles().size() == 0) {
			// With items present, shows a "no more" toast instead of the error page.
			if (activity.adapter.getCount() > 0)
				ToastUtil.showText(activity
						.getString(R.string.newsdetailfragment_nomoredate));
			else
				activity.loadView.showErrorPage(activity
						.getString(R.string.refresh_error2));
		} else {
			activity.loadView.showSuccess();
			activity.bindTopicHeader(refresh, activity.topicBean);
			// Read state is set on the new articles before they are added.
			activity.adapter.setReadState(activity.topicBean.getArticles());
			activity.adapter.addData(refresh, activity.topicBean.getArticles());
		}
		activity.refreshLayout.setRefreshing(false);
	}
}
