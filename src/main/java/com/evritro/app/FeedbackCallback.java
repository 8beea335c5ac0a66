/*
 * Handles a feedback submission from FeedbackActivity, showing progress at start and using
 * shouldSaveDraft to mark whether the entered text should still be kept.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackCallback extends RequestCallBack<String> {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity.showProgressDialog();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A network failure keeps the draft and leaves the text field untouched.
		activity.shouldSaveDraft = true;
		ToastUtil.showText(activity.getResources().getString(R.string.feedbackactivity_networkerror));
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		activity.shouldSaveDraft = false;
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		try {
			JSONObject jo = new JSONObject(arg0.result);
			// A missing error field defaults to "1", so only an explicit "0" counts as accepted
			// and clears the input; otherwise the server message, or a default text, is shown.
			String error = jo.optString("error", "1");
			if ("0".equals(error)) {
				ToastUtil.makeText(activity.getResources().getString(R.string.feedbackactivity_thankfeed));
				activity.contentEdit.setText("");
			} else {
				ToastUtil.makeText(jo.optString("message", "反馈失败,请稍后再试"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
