/*
 * Drives the help-question detail screen through one request. onStart turns the no-network panel
 * into a loading area. A reply whose parsed error field is "0" has its content wrapped in an HTML
 * page and loaded into the WebView. A failed request or any other reply shows the retry image and
 * refresh label instead. The parsed reply is kept in the activity's reply field.
 */
package com.evritro.app;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.HelpQuestionReply;
import com.evritro.app.config.AppConfig;

/*
 * 帮助常见问题详情加载
 */
class HelpDetailCallback extends RequestCallBack<String> {
	final HelpDetailActivity activity;

	HelpDetailCallback(final HelpDetailActivity act) {
		activity = act;
	}

	@Override
	public void onStart() {
		// The WebView is hidden but keeps its layout space, and only the progress bar shows inside
		// the reused no-network panel.
		activity.webView.setVisibility(View.INVISIBLE);
		activity.noNetView.setVisibility(View.VISIBLE);
		activity.noNetImage.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		activity.refreshView.setText(activity.getResources().getString(
				R.string.detail_refresh));
		activity.webView.setVisibility(View.INVISIBLE);
		activity.noNetView.setVisibility(View.VISIBLE);
		activity.noNetImage.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {

		try {
			// A parse failure is only logged and leaves reply holding its earlier value, so the
			// check below decides on that value.
			activity.reply = JSONObject.parseObject(arg0.result,
					HelpQuestionReply.class);
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (activity.reply != null && "0".equals(activity.reply.getError())) {
			activity.webView.setVisibility(View.VISIBLE);
			activity.noNetView.setVisibility(View.GONE);
			StringBuilder sb = new StringBuilder();
			// The body background follows AppConfig.isDayMode, #f5f5f5 by day and #252525
			// otherwise, and images are capped at 330px wide.
			sb.append(
					"<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>img {max-width:330px;}</style></head><body style='margin:0px;padding:13px;background:")
					.append(AppConfig.isDayMode ? "#f5f5f5" : "#252525")
					.append(";'>");
			// The reply content is inserted into the page as it is, between the body tag and the
			// trailing script.
			sb.append(activity.reply.getContent());
			sb.append("<script type=\"text/javascript\" charset=\"utf-8\">$(function() {$(\"img.lazy\").lazyload({effect: \"show\", threshold : 200});});</script></body></html>");
			activity.webView.loadDataWithBaseURL(null, sb.toString(),
					"text/html", "utf-8", null);
		} else {
			activity.refreshView.setText(activity.getResources().getString(
					R.string.detail_refresh));
			activity.webView.setVisibility(View.INVISIBLE);
			activity.noNetView.setVisibility(View.VISIBLE);
			activity.noNetImage.setVisibility(View.VISIBLE);
			activity.progressBar.setVisibility(View.GONE);
			activity.refreshView.setVisibility(View.VISIBLE);
		}

	}

}
