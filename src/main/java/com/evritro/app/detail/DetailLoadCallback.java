/*
 * Callback for one thread-detail request. onStart puts up the loading cover with only its progress
 * visible; a network failure and an unusable response both end in showError. onSuccess parses the
 * JSON with fastjson, stores the thread in ForumDetailFragment and fills its views. It sets
 * forumContent and hasLoaded first and calls loadLaudState last, so the saved vote is read only
 * for a thread that actually loaded.
 */
package com.evritro.app.detail;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.adapter.ForumAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.ForumContent;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.config.TimeUtils;

/**
 * Shows a thread (viewthread_json.php, a ForumContent with error 0): title, author, time, the
 * body in the WebView, vote and reply counts and the related threads; the host gets the content
 * through sendResult, and the vote saved on this device is read back.
 */
class DetailLoadCallback extends RequestCallBack<String> {
	final ForumDetailFragment fragment;

	DetailLoadCallback(ForumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		// The cover goes up showing only the progress; the face and the refresh text stay hidden
		// until an error occurs.
		fragment.noNetView.setVisibility(View.VISIBLE);
		fragment.noNetFace.setVisibility(View.GONE);
		fragment.refreshText.setVisibility(View.GONE);
		fragment.detailProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		showError();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// A parse exception is swallowed and leaves content null, which takes the same error path
		// as a non-zero error code.
		ForumContent content = null;
		try {
			content = JSONObject.parseObject(responseInfo.result, ForumContent.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (content == null || content.getError() != 0) {
			showError();
			return;
		}
		// DetailHandler reads forumContent for the related threads, so it is set before the page
		// starts loading.
		fragment.forumContent = content;
		fragment.hasLoaded = true;
		fragment.contentListener.sendResult(content);
		fragment.titleText.setText(content.getTitle());
		fragment.nameText.setText(content.getAuthor());
		// getSection turns the seconds timestamp into a relative label, e.g. 7200 seconds old
		// shows 2小时前.
		fragment.timeText.setText(TimeUtils.getSection(content.getPublishTime()));
		fragment.imageLoader.displayImage(content.getUserImg(), fragment.iconImage, ImageOptions.getListOptionsComment());
		fragment.zanText.setText(content.getLaud());
		fragment.caiText.setText(content.getStamp());
		fragment.commentCount = content.getReplies();
		fragment.commentSumText.setText(content.getReplies()
				+ AppApplication.getInstance().getString(R.string.forumfragment_countpl));
		// Each entry of imgArr is appended after the body as a full-width image paragraph, so two
		// URLs add two <p><img .../></p> blocks; replaceImg then processes the combined HTML.
		StringBuilder html = new StringBuilder(content.getWebContent());
		for (String img : content.getImgArr()) {
			html.append("<p><img src=\"").append(img).append("\" width=\"100%\"/></p>");
		}
		fragment.webView.loadDataWithBaseURL(null, fragment.webView.replaceImg(html.toString()), "text/html",
				"utf-8", null);
		// The related threads reuse ForumAdapter with the host activity as its context.
		fragment.aboutListView.setAdapter(new ForumAdapter(content.getAboutList(), fragment.hostActivity));
		fragment.loadLaudState();
	}

	/**
	 * Hides the progress and shows the cover with the no-network face and the refresh text,
	 * undoing the loading state that onStart set up.
	 */
	private void showError() {
		fragment.detailProgress.setVisibility(View.GONE);
		fragment.noNetView.setVisibility(View.VISIBLE);
		fragment.noNetFace.setVisibility(View.VISIBLE);
		fragment.refreshText.setText(AppApplication.getInstance().getString(R.string.detail_refresh));
		fragment.refreshText.setVisibility(View.VISIBLE);
	}
}
