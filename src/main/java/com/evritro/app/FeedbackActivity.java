/*
 * Collects a feedback message with an optional phone number and QQ contact, posts them with app
 * and device details to the advice endpoint, and keeps all three inputs as a draft in shared
 * preferences between visits. On create, the views are injected and loadDraft fills the phone, qq
 * and content fields, which initViews copies into the boxes. Tapping send refreshes phone and qq
 * from their boxes, then submitFeedback checks the message and posts it with FeedbackCallback. On
 * destroy the draft is saved first, and the same request may then be posted with
 * FeedbackEmptyCallback.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.feedback_send)
	private TextView sendView;

	@ViewInject(R.id.et_content)
	EditText contentEdit;
	@ViewInject(R.id.page_head_title)
	private TextView titleView;
	@ViewInject(R.id.et_content_phone)
	private EditText phoneEdit;
	@ViewInject(R.id.et_content_qq)
	private EditText qqEdit;
	private String phone;
	private String qq;
	private String content;
	ProgressDialog progressDialog;
	private SharedPreferences preferences;
	 /**
	  * Starts false; onDestroy sends the silent request only while this is true and the content
	  * box has text.
	  */
	 boolean shouldSaveDraft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setNeedBackGesture(true);
		// Injection must follow setContentView so the annotated fields resolve, and must precede
		// initViews, which dereferences them.
		ViewUtils.inject(this);
		// Must be set before initViews, because loadDraft reads from it.
		preferences = getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
		initViews();
	}

	private void initViews() {
		sendView.setOnClickListener(this);
		titleView.setText(AppApplication.getInstance()
				.getString(R.string.suggest_feedback));
		// Each draft value defaults to empty, so a box is only filled when something was stored,
		// leaving its hint visible otherwise.
		loadDraft();
		if (!"".equals(phone)) {
			phoneEdit.setText(phone);
		}
		if (!"".equals(qq)) {
			qqEdit.setText(qq);
		}
		if (!"".equals(content)) {
			contentEdit.setText(content);
		}
	}

	@Override
	protected void onDestroy() {
		// Saving comes first and reads the live text of all three boxes, so typed input is kept
		// even if the user leaves without sending.
		saveDraft();
		// The silent request reads phone and qq from the fields, which hold the loaded draft
		// values unless send was tapped, so later edits to those boxes are not included.
		if (!TextUtils.isEmpty(contentEdit.getText()) && shouldSaveDraft) {
			submitFeedbackSilently();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_send:
			// These fields are refreshed from the boxes only here; the content, by contrast, is
			// always read straight from its box.
			phone = phoneEdit.getText().toString().trim();
			qq = qqEdit.getText().toString().trim();
			submitFeedback();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the installed versionName, or an empty string when the package lookup throws.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void submitFeedback() {
		// Blank or whitespace-only content shows a toast and sends nothing.
		if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
			ToastUtil.makeText(getResources().getString(R.string.feedbackactivity_feednull));
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("type", "2");
			params.addBodyParameter("content", contentEdit.getText().toString()
					.trim());
			params.addBodyParameter("app_version", getVersionName());
			params.addBodyParameter("mobile", phone.trim());
			params.addBodyParameter("qq", qq.trim());
			params.addBodyParameter("phone_model", android.os.Build.MODEL);
			params.addBodyParameter("system_version",
					android.os.Build.VERSION.RELEASE);
			params.addBodyParameter("sdk_version",
					android.os.Build.VERSION.SDK);
			TelephonyManager tm = (TelephonyManager) AppApplication
					.getInstance().getSystemService(
							Context.TELEPHONY_SERVICE);
			String str1 = tm.getLine1Number();
			params.addBodyParameter("mobileNum", str1);
			params.addBodyParameter("app", getString(R.string.app_name));
			// user_id is added only when the application holds a user info object.
			if (AppApplication.getInstance().getUserInfo() != null) {
				params.addBodyParameter("user_id", AppApplication
						.getInstance().getUserId_2());
			}
			// Shared public parameters are appended last, after all feedback fields.
			ApiUrls.addPublicParams1(params);
			HttpHelper
					.getHttputils()
					.send(HttpRequest.HttpMethod.POST, ApiUrls.adviceUrl, params, new FeedbackCallback(this));
		}
	}

	/**
	 * Builds the same body as submitFeedback but skips the content check, which onDestroy does,
	 * and shows no UI through its callback.
	 */
	private void submitFeedbackSilently() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "2");
		params.addBodyParameter("content", contentEdit.getText().toString()
				.trim());
		params.addBodyParameter("app_version", getVersionName());
		params.addBodyParameter("mobile", phone.trim());
		params.addBodyParameter("qq", qq.trim());
		params.addBodyParameter("phone_model", android.os.Build.MODEL);
		params.addBodyParameter("system_version",
				android.os.Build.VERSION.RELEASE);
		params.addBodyParameter("sdk_version", android.os.Build.VERSION.SDK);
		TelephonyManager tm = (TelephonyManager) AppApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String str1 = tm.getLine1Number();
		params.addBodyParameter("mobileNum", str1);
		params.addBodyParameter("app", getString(R.string.app_name));
		if (AppApplication.getInstance().getUserInfo() != null) {
			params.addBodyParameter("user_id", AppApplication
					.getInstance().getUserId_2());
		}
		ApiUrls.addPublicParams1(params);
		HttpHelper
				.getHttputils()
				.send(HttpRequest.HttpMethod.POST, ApiUrls.adviceUrl, params, new FeedbackEmptyCallback(this));
	}

	/**
	 * Each call creates a new dialog and replaces the reference held in progressDialog.
	 */
	final void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.feedbackactivity_send));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * commit writes synchronously, so the draft is on disk before onDestroy goes on; the keys must
	 * match those read in loadDraft.
	 */
	private void saveDraft() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("mContent", contentEdit.getText().toString().trim());
		editor.putString("mPhone", phoneEdit.getText().toString().trim());
		editor.putString("mQq", qqEdit.getText().toString().trim());
		editor.commit();
	}

	private void loadDraft() {
		content = preferences.getString("mContent", "");
		phone = preferences.getString("mPhone", "");
		qq = preferences.getString("mQq", "");
	}

}
