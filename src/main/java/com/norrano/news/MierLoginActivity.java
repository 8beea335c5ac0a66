/*
 * Signs a user in with a name and password. On create, the form is prefilled from the "useInfo"
 * preferences, with the stored password decrypted first. The login button hides the keyboard,
 * opens a progress dialog and posts the credentials, passing LoginCallback the typed password.
 * onLoginSuccess is package-visible and final; it records the daily-login flag, clears the global
 * need-login flag and saves the user together with that password. Ticking auto-login mirrors its
 * state onto the remember box.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.settings.AppConfig;
import com.norrano.news.settings.AppInfo;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.LogUtils;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.utils.UserInfoUtils;

/**
 * 梅尔登陆界面
 */
public class MierLoginActivity extends BaseActivity implements OnClickListener,OnCheckedChangeListener{
	
	@ViewInject(R.id.userName) private EditText usernameInput;
	@ViewInject(R.id.password) private EditText passwordInput;
	@ViewInject(R.id.rememberCheckBox) private CheckBox rememberCheckBox;
	@ViewInject(R.id.autoLoginCheckBox) private CheckBox autoLoginCheckBox;
	/**
	 * Created in showProgress just before login() runs; login() dismisses it itself only on the
	 * empty-input path.
	 */
	ProgressDialog progressDialog;
	UserInfo userInfo;
	private String savedUserName;
	private String savedPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.mier_login);
		initViews();
		// Needs the injected checkboxes and inputs, so it must follow initViews.
		initLoginForm();
		
	}

	private void initViews() {
 		ViewUtils.inject(this);
 		((ImageView) findViewById(R.id.deletebutton)).setOnClickListener(this);
		((TextView)findViewById(R.id.titleText)).setText(getResources().getString(R.string.mier_regist_login));
 		RelativeLayout login_button = (RelativeLayout) findViewById(R.id.login_button_more);
		ScreenUtils.changeW(login_button, 450);
		login_button.setOnClickListener(this);
 	}
	
   private void initLoginForm() {
 		autoLoginCheckBox.setOnCheckedChangeListener(this);
		// loadSavedAccount always returns true, so both inputs are always written, with empty text
		// when nothing was saved.
		if (loadSavedAccount()) {
 			usernameInput.setText(savedUserName);
 			passwordInput.setText(savedPassword);
 		}
	}
	
	private void login() {
		String userName=usernameInput.getText().toString().trim();
		String password=passwordInput.getText().toString().trim();
		// trim() never returns null, so what matters is emptiness; an empty name or an empty
		// password stops here.
		if (userName==null || "".equals(userName) || password==null || "".equals(password)) {
			 ToastUtils.makeText(getResources().getString(R.string.null_input));
			// Dismisses the dialog opened by onClick; if the field is null, the exception is
			// caught and the field cleared.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
 				progressDialog = null;
				e.printStackTrace();
			}
		}else{
			 RequestParams params = new RequestParams();
			 params.addBodyParameter("act", "login");
				params.addBodyParameter("uid", userName);
				params.addBodyParameter("pwd",password);
				// The version code is sent as a decimal string.
				params.addBodyParameter("versioncode",AppInfo.getVersionCode() + "");
 				HttpHelper.getHttpUtilsNoCache().
 				send(HttpRequest.HttpMethod.POST, "http://bbs.forum.example/api/2.0.3/logreg_json.php?plat=android&proct=tiantiantansuo_app&apiCode=1", params, new LoginCallback(this, password));
				
 		}
		}
	
 
	   final void onLoginSuccess(UserInfo userInfo,String password){
			updateLoginState(userInfo);
			AppConfig.needLogin = false;
				SharedPreferences sp = getSharedPreferences("useInfo", 0);
  				// The password passed here is the one typed into the form, handed on to
  				// UserInfoUtils.saveUserInfo with the flag true.
  				UserInfoUtils.saveUserInfo(sp, userInfo, password, true);
  	}
	 
    private void hideKeyboard() {
    	 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
      	 // Hides the keyboard only when the input method reports it active; the username field's
      	 // token identifies the window.
      	 if (imm.isActive()) {  
    	     imm.hideSoftInputFromWindow(usernameInput.getApplicationWindowToken(), 0);
    	  }  
     }  

     /**
     * 显示登录中进度条
     */
    private void showProgress() {
 			// Makes a new dialog on every call; if show() throws, the field is cleared, and
 			// login() catches the failed dismiss.
 			progressDialog = new ProgressDialog(this);
			progressDialog .setTitle(getResources().getString(R.string.login_dialog_title));
			progressDialog.setMessage(getResources().getString(R.string.login_loading));
			try {
 				progressDialog.show();
			} catch (Exception e) {
   				progressDialog = null;
				e.printStackTrace();
			}
	}
    /**
     * 读取上次保存的用户名密码信息
     * @return
     */
	private boolean loadSavedAccount() {
		SharedPreferences sp = this.getSharedPreferences(
				"useInfo", Context.MODE_PRIVATE);
		savedUserName = sp.getString("userName", "");
		String temporedPassword = sp.getString("password", "");
		try {
			// If decryption throws, savedPassword keeps its previous value, which is null on first
			// load.
			savedPassword = LogUtils.decrypt(temporedPassword.getBytes(),"CHANGEME");
		} catch (Exception e) {
 			e.printStackTrace();
 		}
        
		sp.getInt("type", 0);
		// Always true, whether or not anything was stored.
		return true;
	}
    
   /**
    * 记住密码选项
    */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// The listener is set only on the auto-login box, so its state is copied to the remember
		// box; unticking auto-login unticks remember too.
		rememberCheckBox.setChecked(arg1);
	 	
 	}
	
      private void updateLoginState(UserInfo userInfo){
  		
  		// A login score of 0 means the user has not logged in today; any other value counts as
  		// logged in.
  		if (userInfo.getMyTask().getLogin_score() == 0) {
  			AppConfig.loggedInToday = false;  //今天未登陆
 		}else{
 			AppConfig.loggedInToday = true;  //今天已经登陆
 		}
	}

 	 @Override
 	 public void onClick(View v) {
 		 switch (v.getId()) {
 		
 		case R.id.login_button_more:
 			hideKeyboard();
 			// Progress is shown before login(), so the empty-input path has a dialog to dismiss.
 			showProgress();
 			login();
 			break;
 		case R.id.deletebutton:
 			usernameInput.setText("");
 			passwordInput.setText("");
 			break;
  		default:
			break;
		}
 	 }
	  
}
