/*
 * Loads the help question list for HelpActivity and moves the screen between three states:
 * loading, an error with a refresh prompt, and the filled list. All three callbacks write the same
 * group of views, so each state sets every view it relies on instead of depending on the previous
 * state.
 */
package com.evritro.app;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.HelpListAdapter;
import com.evritro.app.bean.HelpQuestionList;

/**
 * 名称：帮助
 */
class HelpCallback extends RequestCallBack<String> {
	final HelpActivity activity;

	HelpCallback(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// Loading reuses the no-network container but shows only the progress bar inside it.
		activity.listView.setVisibility(View.INVISIBLE);
		activity.noNetView.setVisibility(View.VISIBLE);
		activity.noNetImage.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		activity.refreshView.setText(activity.getResources().getString(R.string.detail_refresh));
		activity.listView.setVisibility(View.INVISIBLE);
		activity.noNetView.setVisibility(View.VISIBLE);
		activity.noNetImage.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String content = arg0.result;

		HelpQuestionList HelpQuestionList = null;
		try {
			HelpQuestionList =  JSONObject.parseObject(content, com.evritro.app.bean.HelpQuestionList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reply that fails to parse or carries an error other than "0" falls through to the same
		// error state as a network failure.
		if (HelpQuestionList != null && "0".equals(HelpQuestionList.getError())) {
			activity.listView.setVisibility(View.VISIBLE);
			activity.noNetView.setVisibility(View.GONE);
			activity.questions = HelpQuestionList.getData();
			// A new adapter is built on every successful load over the list kept in
			// activity.questions.
			HelpListAdapter adapter = new HelpListAdapter(activity.questions,activity.currentActivity);
			activity.listView.setAdapter(adapter);
		} else {
			activity.refreshView.setText(activity.getResources().getString(R.string.detail_refresh));
			activity.listView.setVisibility(View.INVISIBLE);
			activity.noNetView.setVisibility(View.VISIBLE);
			activity.noNetImage.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.GONE);
			activity.refreshView.setVisibility(View.VISIBLE);
		}
	}
}
