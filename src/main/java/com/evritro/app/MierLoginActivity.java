/*
 * Login screen. After setup, any saved user name and decrypted password are put in the input
 * fields. Tapping login hides the keyboard, shows a progress dialog, then checks the input and
 * posts act=login with uid, pwd and versioncode to ApiUrls.logRegUrl. MierLoginCallback gets this
 * activity and the typed password. saveUser sets AppConfig.hasLoginScore from the user's login
 * task and then stores the user info in the "useInfo" preferences. The clear icon empties both
 * fields, and toggling auto-login copies its state onto remember.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

/**
 * login page
 * 
 */
public class MierLoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	/** user name input */
	@ViewInject(R.id.editText_use)
	private EditText user;
	@ViewInject(R.id.editText_pass)
	private EditText password;
	@ViewInject(R.id.checkBox_remember)
	private CheckBox remember;
	@ViewInject(R.id.checkBox_autologin)
	private CheckBox autologin;
	/**
	 * A new dialog is made on every login tap; it is set to null if show or dismiss throws.
	 */
	ProgressDialog alertDialog;

	private String userName;
	private String spassword;
	private UserInfos userInfos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_mierlogin);
		// initResources injects the views that initActions then uses, so this order must stay.
		initResources();
		initActions();
	}

	/** init views */
	private void initResources() {
		ViewUtils.inject(this);
		((ImageView)findViewById(R.id.imageView_cha)).setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.textView_apptitle);
		title.setText(getResources().getString(
				R.string.mierloginactivity_mierlogin));
		
		RelativeLayout img = (RelativeLayout)findViewById(R.id.textView_login);
		ScreenUtils.changeW(img, 450);
		img.setOnClickListener(this);
	}

	/** init listener and saved login */
	private void initActions() {
		autologin.setOnCheckedChangeListener(this);
		
		// loadSavedLogin always returns true, so the fields are always overwritten; with nothing
		// saved the user name becomes "".
		if(loadSavedLogin()){
			user.setText(userName);
			password.setText(spassword);
		}
	}

	private void doLogin() {
		String userName = user.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		// Empty input after trimming shows a toast and closes the progress dialog that onClick
		// just opened. The try also covers a null dialog left by a failed show().
		if ("".equals(userName) || "".equals(pwd)) {
			ToastUtil.makeText(getResources().getString(R.string.null_input));
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
				alertDialog = null;
				e.printStackTrace();
			}
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "login");
			params.addBodyParameter("uid", userName);
			params.addBodyParameter("pwd", pwd);
			// The version code is added to "" to make it a string parameter.
			params.addBodyParameter("versioncode", DeviceUtils.getVersionCode() + "");
			HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST,
					ApiUrls.logRegUrl, params, new MierLoginCallback(this, pwd));
		}
	}

	/**
	 * save user info to preferences
	 * 
	 * @param userInfo
	 * @param md5
	 */
	void saveUser(UserInfos userInfo, String md5) {
		// The login-score flag is set before the preferences are written.
		updateLoginFlag(userInfo);
		// update
		UserInfoStore.saveUserInfo(getSharedPreferences("useInfo", 0),
				userInfo, md5, true);

	}

	/** show key */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** hide key */
	private void hideKeyboard() {
		// hide system key
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// Uses the user name field's window token to hide the keyboard, and only when the
			// input method reports itself active.
			imm.hideSoftInputFromWindow(user.getApplicationWindowToken(), 0);
		}
	}

	private void showLoginProgress() {
		alertDialog = new ProgressDialog(this);
		alertDialog.setTitle(getResources().getString(
				R.string.loginactivity_logininfo));
		alertDialog.setMessage(getResources().getString(
				R.string.loginactivity_loginbegin));
		try {
			alertDialog.show();
		} catch (Exception ex) {
			alertDialog = null;
			ex.printStackTrace();
		}
	}

	/** load saved user name and password */
	private boolean loadSavedLogin() {
		SharedPreferences sp = getSharedPreferences("useInfo",
				0);
		userName = sp.getString("userName", "");
		String temp = sp.getString("password", "");
		try {
			// The stored text is decrypted with a fixed key. If decryption throws, spassword keeps
			// its old value, which is null on the first load.
			spassword = LogUtils.decrypt(temp.getBytes(), "CHANGEME");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sp.getInt("type", 0);
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Whatever auto-login becomes, remember is set to match; unchecking auto-login also
		// unchecks remember.
		remember.setChecked(isChecked);
	}
	
	/** set login task flag */
	private void updateLoginFlag(UserInfos userInfo){
		// A login score of 0 clears the shared flag; any other value sets it.
		if (userInfo.getMyTask().getLogin_score() == 0) {
			AppConfig.hasLoginScore = false;
		} else {
			AppConfig.hasLoginScore = true;
		}
	}

	// listenr
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.textView_login:// login
			hideKeyboard();
			showLoginProgress();
			doLogin();
			break;

		case R.id.imageView_cha://clean
			user.setText("");
			password.setText("");
			break;

		default:
			break;
		}
	}
}
