/*
 * Shows the phone verification screen and sends two POSTs to the same score endpoint with type 8
 * and the user id: one asks for a code for the typed number, the other submits the number together
 * with the typed code. Both buttons route through one click handler, which rejects the click
 * unless the number passes isPhone. The replies go to callback objects that are handed this
 * activity. The package-private savePhoneNumber, showProgress and dismissProgress methods and the
 * countdown fields are not called from this class, but their access lets other classes in the
 * package use them.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * 手机认证的Activity
 * 
 */
public class PhoneAttestation extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.ed_phoneNum)
	private EditText phoneEdit;

	@ViewInject(R.id.ed_code)
	private EditText codeEdit;

	@ViewInject(R.id.image_get_code)
	TextView getCodeView;

	@ViewInject(R.id.tv_ok)
	private TextView okView;

	@ViewInject(R.id.tv_time)
	TextView timeView;

	/**
	 * Created lazily by showProgress and then reused, so repeated calls show the same dialog
	 * instead of stacking new ones.
	 */
	private ProgressDialog progressDialog;

	Handler countdownHandler;

	/**
	 * Starts at 60 and is not changed anywhere in this class.
	 */
	int countdown = 60;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_phone_attestation);
		initViews();
	}

	private void initViews() {
		// Must run before the listeners below are set, because it fills the @ViewInject fields;
		// without it getCodeView and okView would still be null.
		ViewUtils.inject(this);

		// 打开手势
		setNeedBackGesture(true);

		getCodeView.setOnClickListener(this);
		okView.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.textView_apptitle);
		tv_title.setText(getResources().getString(
				R.string.phoneattestation_phoneattes));

		// The handler is given this activity.
		countdownHandler = new PhoneAttestationHandler(this);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString().trim();
		// The check runs before the switch, so both sending a code and confirming need a valid
		// number.
		if (!isPhone(phone)) {
			ToastUtil.makeText(getResources().getString(R.string.phoneattestation_phoneerror));
			return;
		}
		switch (v.getId()) {
		case R.id.image_get_code:
			sendVerifyCode();
			break;
		case R.id.tv_ok:
			if (codeEdit.getText().toString().trim().length() == 0) {
				ToastUtil.makeText(getResources().getString(R.string.phoneattestation_codenull));
			} else {
				sendAttestation(phone);
			}
			break;
		}
	}

	/**
	 * 提交手机号和认证码
	 */
	private void sendAttestation(String phone) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "8");
		params.addBodyParameter("uid", AppApplication.getInstance().getUserId_2());
		params.addBodyParameter("mobile", phone);
		// The code is read straight from the field at send time; onClick has already rejected an
		// empty value.
		params.addBodyParameter("code", codeEdit.getText().toString().trim());
		HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST,
				"http://api.score.example/api/app/score.php?plat=android&proct=tiantiantansuo_app&apiCode=4",
				params, new PhoneAttestationCallback(this));
	}

	/**
	 * Accepts exactly 11 digits where the first is 1 and the second is 3 to 8, e.g. "13812345678"
	 * passes, while "12812345678" and "1381234567" fail. A null argument throws
	 * NullPointerException at startsWith; onClick always passes a trimmed, non-null string.
	 */
	public static Boolean isPhone(String phString) {
		Boolean mat;

		if (phString.startsWith("1")) {
			String regExp = "^[1][3-8]\\d{9}$";
			mat = Pattern.compile(regExp).matcher(phString).find();
			if (mat) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 发送手机认证码
	 * 
	 */
	private void sendVerifyCode() {
		HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "8");
		params.addBodyParameter("uid", AppApplication.getInstance()
				.getUserId_2());
		params.addBodyParameter("mobile", phoneEdit.getText().toString().trim());
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.score.example/api/app/score.php?plat=android&proct=tiantiantansuo_app&apiCode=4",
				params, new SendCodeCallback(this));
	}

	final void savePhoneNumber(){
		// Stores the trimmed number under ex_good_phone in the useInfo preferences, the key
		// PraiseActivity.checkAddress reads to decide whether an address is on file.
		SharedPreferences.Editor edit = getSharedPreferences(
				"useInfo", 0).edit();
		edit.putString("ex_good_phone", phoneEdit.getText().toString()
				.trim());
		edit.commit();
	}

	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getResources().getString(
					R.string.phoneattestation_attesinfo));
			progressDialog.setMessage(getResources().getString(
					R.string.phoneattestation_phoneatteswait));
		}
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
