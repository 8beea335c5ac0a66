/*
 * Registers a new account from a name, password, confirmation and code. The submit button reads
 * every input into fields, validates the password pair and then the name, shows a progress dialog
 * and posts the registration. RegisterCallback2 receives the reply along with this activity. The
 * expanded flag decides whether Back first collapses layoutPanel and restores the title, or falls
 * through to the default handling. onRegisterSuccess stores the daily-login state, marks the
 * account as remembered and auto-login, then saves the user.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.settings.AppConfig;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.LogUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.utils.UserInfoUtils;

import java.util.regex.Pattern;

/**
 * 注册
 */
public class MierRegisterActivity extends BaseActivity implements Handler.Callback,OnClickListener{
	/**
	 * Shared client from HttpHelper, set in initViews and used by register().
	 */
	private HttpUtils http;
 	//=================================菜单===========================================================
  	LinearLayout layoutPanel;
  	/**
  	 * Tracks layoutPanel's visibility; toggleLayout is what keeps the two in step.
  	 */
  	boolean expanded;   // 标志切换菜单状态
	//==========================控件区域=============================
 	private EditText usernameEdit,passwordEdit,confirmEdit;
  	private EditText codeEdit;
	private TextView titleView;
	//==========================其他对象区域=============================
  	private String username;
	String  password;
	private String confirmPassword;
  	private String code;
 	private Intent intent;
	ProgressDialog progressDialog;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mier_register_land);
		setNeedBackGesture(true);
		intent = this.getIntent();
		initViews();
	}

	private void initViews() {
		http = HttpHelper.getHttputils();
 		TextView submitButton = (TextView) findViewById(R.id.submitButton);
        TextView toggle_button = (TextView) findViewById(R.id.toggle_button);
        ImageView userNameDelete = (ImageView)findViewById(R.id.userNameDeleteButton);
        ImageView userPasswordDelete = (ImageView)findViewById(R.id.userPasswordDeleteButton);
        ImageView confirmPasswordDelete = (ImageView)findViewById(R.id.confirmdeleteButton);
 		ImageView codeDelete = (ImageView)findViewById(R.id.codedeleteButton);
        userNameDelete.setOnClickListener(this);
        userPasswordDelete.setOnClickListener(this);
        confirmPasswordDelete.setOnClickListener(this);
        // Each clear button goes to onClick, which empties the field matching the button's id.
        codeDelete.setOnClickListener(this);
       //data view
        usernameEdit = (EditText) findViewById(R.id.userName);
        passwordEdit = (EditText) findViewById(R.id.userPasswordEdit);
       confirmEdit = (EditText) findViewById(R.id.confirmEdit);
        codeEdit = (EditText) findViewById(R.id.codeEdit);
        titleView = (TextView)findViewById(R.id.titleText);
        titleView.setText(getResources().getString(R.string.mier_register));
        submitButton.setOnClickListener(this);
        toggle_button.setOnClickListener(this);
		initBackButton();
 	}
 
    private void initBackButton() {
	      RelativeLayout navigation_back =(RelativeLayout) findViewById(R.id.navigation_back);
  	      ImageView backButton = (ImageView)navigation_back.findViewById(R.id.backImageViewButton);
		  // BackClickListener, given this activity, handles the title bar's back image.
		  backButton.setOnClickListener(new BackClickListener(this));
		   
 	}
	
	/**
	 * Trimmed copies go into fields that checkInput, submit and register read, so this must run
	 * before submit().
	 */
	private void readInputs() {
		username = usernameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		confirmPassword = confirmEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
  	}

	/**
	 * 
	 * Check the input region
 	 */
	private boolean checkInput(String password, String confirmPassword) {
 			// Checks run in this order, and each call shows at most one toast: either field empty,
 			// mismatch, shorter than 6, longer than 16, then characters. For example, "abc12"
 			// fails on length, "abc 123" fails the pattern, and "abc_123" passes. A null in either
 			// field returns false with no toast.
 			boolean validResult = false;
			if (password != null && confirmPassword != null) {
				if (password.equals("") || confirmPassword.equals("")) {
					ToastUtils.makeText(getResources().getString(R.string.inputemptyContent));
	 			} else {
	  				// \w* accepts only letters, digits and underscore, with matches() applied to
	  				// the whole password.
	  				Pattern p = Pattern.compile("\\w*");
					 if (password.equals(confirmPassword)) {
	 					if (password.length() < 6) {
	 						ToastUtils.makeText(getResources().getString(R.string.passwordnlen));
	 					}else if (password.length() > 16) {
							   ToastUtils.makeText(getResources().getString(R.string.long_password));
	 					} else if (!p.matcher(password).matches()) {
	 						ToastUtils.makeText(getResources().getString(R.string.form_form));
	 					}else {
	 
							validResult = true;
	 					}
					}else {
						ToastUtils.makeText(getResources().getString(R.string.login_twopasswordinput));
					}
				}
			}
 			return validResult;
	}
	
	 
	/**
	 * submit input
 	 */
	private void submit() {
			// The password pair is checked before the name, so an empty name is reported only once
			// the passwords pass.
			if (checkInput(password, confirmPassword)) {
 				if (LogUtils.isEmpty(username)) {
					ToastUtils.makeText(getResources().getString(R.string.login_emptyusername));
				} else {
  					register();
  				}
			}
	}
	/**
	 * request registration
	 */
	private void register() {
			// A new dialog is opened before sending; nothing in this class dismisses it.
			showProgress();
   			RequestParams params = new RequestParams();
   			params.addBodyParameter("act", "reg");
			params.addBodyParameter("uid", username);
			params.addBodyParameter("pwd", password);
			// The code field is sent as typed, trimmed, even when empty.
			params.addBodyParameter("code", code);
 			http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, "http://bbs.forum.example/api/2.0.3/logreg_json.php?plat=android&proct=tiantiantansuo_app&apiCode=1", 
					params, new RegisterCallback2(this));
   	}
	
 	private void showProgress() {
 		    progressDialog = new ProgressDialog(this);
 			progressDialog .setTitle(getResources().getString(R.string.loading_message));
			progressDialog.setMessage(getResources().getString(R.string.register_loading));
 			progressDialog.show();
 	}
	 
	@Override
	public boolean handleMessage(Message msg) {
		// Always returns false, so any message given to this callback is reported as not handled.
		boolean esult = false;
 		return esult;
	}
 	 
 		
    @Override
	protected void onDestroy() {
		 super.onDestroy();
  }
	
	/**
	 * 注册成功
	 * @param userInfo
	 * @param source
	 */
	private void onRegisterSuccess(UserInfo userInfo, String source) {
		// A login score of 0 means the user has not logged in today; any other value counts as
		// logged in.
		if (userInfo.getMyTask().getLogin_score() == 0) {
			AppConfig.loggedInToday = false;  //今天未登陆
		}else{
			AppConfig.loggedInToday = true;  //今天已经登陆
		}
 				SharedPreferences sp = this.getSharedPreferences("useInfo", MODE_PRIVATE);
 				SharedPreferences.Editor userInfoEdit = sp.edit();
				userInfoEdit.putBoolean("isRemember", true);
				userInfoEdit.putBoolean("isAutoLogin", true);
 				// Both flags are committed before saveUserInfo writes to the same preferences
 				// file.
 				userInfoEdit.commit();
				UserInfoUtils.saveUserInfo(sp, userInfo, source, true);
 	}
	
	/**
	 * Reads layoutPanel's current visibility: GONE restores the register title and clears
	 * expanded, while any other value shows the other-register title and sets expanded. Callers
	 * change the visibility first and then call this.
	 */
	final void  toggleLayout(){
 		switch (layoutPanel.getVisibility()) {
			case View.GONE:
   				titleView.setText(getResources().getString(R.string.mier_register));
				expanded = false;
 			break;
		default:  //显示
 			titleView.setText(getResources().getString(R.string.other_regist));
			expanded = true;
 			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean eventHandled = false;
		   switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				//若菜单可见则切换到隐藏
				if (expanded) {
					// Hidden before toggleLayout, so that it reads the collapsed state.
					layoutPanel.setVisibility(View.GONE);
					toggleLayout(); //切换菜单状态
					// The event is consumed, so Back only collapses the panel and the screen stays
					// open.
					eventHandled = true;
 				}else {
 					eventHandled = super.onKeyDown(keyCode, event);
				}
 				break;
				default:
 				eventHandled =super.onKeyDown(keyCode, event);
			}
		   return eventHandled;
	 }
	 
	@Override
	public void onClick(View v) {
 		switch (v.getId()) {
 
		case R.id.submitButton:
			// Closes the soft keyboard through the base class's currentActivity and the username
			// field.
			DialogUtils.closeInputSoft(currentActivity, usernameEdit);
			readInputs();
 			// Runs after readInputs, so validation sees the current text.
 			submit();
			break;
 		 
		case R.id.userNameDeleteButton:
 			usernameEdit.setText("");
  			break;
 		case R.id.userPasswordDeleteButton:
 			passwordEdit.setText("");
 			break;
 		case R.id.confirmdeleteButton:
  			confirmEdit.setText("");
  			break;
  		default:
 			break;
		}
		
	}

}
