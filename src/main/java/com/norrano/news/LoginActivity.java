/*
 * Runs the login screen: it shows either the stored user's profile panel or a form of third-party
 * and account login buttons. QQ, WeChat and Sina Weibo logins show a progress dialog and then run
 * through LoginUtils. QQ and Weibo SSO results come back through onActivityResult, and each login
 * callback receives this activity. onLoginSuccess builds a UserInfo, saves it with the task and
 * logout flags, then navigates according to the "tag" extra kept in loginFrom. Mier, registration
 * and forgotten-password entries open separate activities.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.ImageOptions;
import com.norrano.news.utils.LoginUtils;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.utils.UserInfoUtils;
import com.norrano.news.view.CircleImageView;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private UserInfo currentUser;
	private ScrollView loginForm;
	LinearLayout userLayout;
	private ProgressDialog progressDialog;
	/**
	 * Holds the "tag" extra: 0 opens MainActivity after login, 1 returns result 2, and anything
	 * else, including the -1 default, simply goes back.
	 */
	int loginFrom;
	private SsoHandler ssoHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_login);
		TextView mainTitle=(TextView)findViewById(R.id.tv_header_title);
		mainTitle.setText(getResources().getString(R.string.user_login));
		try{
			// Defaults to -1 when the extra is absent, which selects the plain go-back path after
			// login.
			loginFrom=getIntent().getIntExtra("tag", -1);
		}catch (Exception e) {
				e.printStackTrace();
		}
		// Static flag, so other code can see whether this login began from the main screen.
		if(loginFrom==0){
			AppConfig.loginFromMain=true;
		}else{
			AppConfig.loginFromMain=false;
		}
		initViews();
	}
	private void sinaLogin(){
		AuthInfo info=new AuthInfo(currentActivity, "YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler=new SsoHandler(currentActivity,info);
		// Kept in a field because onActivityResult must forward the SSO result to this same
		// handler.
		LoginUtils.sinaLogin(this, ssoHandler, new SinaLoginCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// QQ登录回调
			if (requestCode==11101) {
				// The result is forwarded together with the shared listener that LoginUtils holds
				// for QQ login.
				Tencent.onActivityResultData(requestCode, resultCode, data, LoginUtils.tencentListener);
			}else if (requestCode==32973) {
				// 微博SSO授权回调
				if (ssoHandler!=null) {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}else {
					// Without a handler the SSO result cannot be delivered, so the progress dialog
					// is closed and an error is shown.
					dismissProgressDialog();
					ToastUtils.showText(AppApplication.getApp().getString(R.string.login_error_tips));
				}
			}
		// Called for every request code, including the two handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void initViews() {
		userLayout=(LinearLayout)findViewById(R.id.user_detail);
		loginForm=(ScrollView)findViewById(R.id.sv_login_form);
		RelativeLayout application=(RelativeLayout)findViewById(R.id.btn_mier);
		// Each button is resized through ScreenUtils.changeW; the account-login button is given
		// 250 instead of 450.
		ScreenUtils.changeW(application, 450);
		application.setOnClickListener(this);
		RelativeLayout qq=(RelativeLayout)findViewById(R.id.btn_qq);
		ScreenUtils.changeW(qq, 450);
		qq.setOnClickListener(this);
		RelativeLayout sinaWeibo=(RelativeLayout)findViewById(R.id.btn_weibo);
		ScreenUtils.changeW(sinaWeibo, 450);
		sinaWeibo.setOnClickListener(this);
		RelativeLayout weChat=(RelativeLayout)findViewById(R.id.btn_weixin);
		ScreenUtils.changeW(weChat, 450);
		weChat.setOnClickListener(this);
		RelativeLayout loginAccount=(RelativeLayout)findViewById(R.id.btn_login_account);
		ScreenUtils.changeW(loginAccount, 250);
		loginAccount.setOnClickListener(this);
		RelativeLayout userSwitch=(RelativeLayout)findViewById(R.id.disabled_user);
		userSwitch.setOnClickListener(this);
		RelativeLayout accountLogin=(RelativeLayout)findViewById(R.id.item_phone_number_login);
		accountLogin.setOnClickListener(this);
		TextView userRegister=(TextView)findViewById(R.id.tv_user_register);
		userRegister.setOnClickListener(this);
		showUserInfo();
	}
	private  void showUserInfo(){
		// Preferences are opened in mode 0 (private); a null user or a null or empty id counts as
		// logged out and shows the form.
		currentUser=UserInfoUtils.getUserInfo(getSharedPreferences("useInfo", 0));
			if(currentUser==null||currentUser.getId()==null||currentUser.getId().equals("")){
				userLayout.setVisibility(View.GONE);
				loginForm.setVisibility(View.VISIBLE);
			}else{
				userLayout.setVisibility(View.VISIBLE);
				loginForm.setVisibility(View.GONE);
				CircleImageView userImage=(CircleImageView)findViewById(R.id.login_user_photo);
				ImageView userImageShawl=(ImageView)findViewById(R.id.user_img_cover);
				ScreenUtils.changeVWH(userImage, 180);
				ScreenUtils.changeVWH(userImageShawl, 180);
				TextView disabledUser=(TextView)findViewById(R.id.login_disabled_user);
				disabledUser.setOnClickListener(this);
				ImageView logoLoginType=(ImageView)findViewById(R.id.logo_login_type);
				TextView userName=(TextView)findViewById(R.id.login_user_name);
				userName.setText(currentUser.getNickname());
				ImageLoader.getInstance().displayImage(currentUser.getUserImg(), userImage,ImageOptions.getCirCleOptions());
				// 按登录方式显示对应图标
				switch(currentUser.getType()){
				case 0:
					logoLoginType.setImageResource(R.drawable.phone_number_icon);
					break;
				case 1:
					logoLoginType.setImageResource(R.drawable.qq_icon);
					break;
				case 2:
					logoLoginType.setImageResource(R.drawable.wechat_icon);
					break;
				case 3:
					logoLoginType.setImageResource(R.drawable.phone_number_icon);
					break;
				case 4:
					logoLoginType.setImageResource(R.drawable.switch_icon);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Sets the task flag, clears the logout flag, then saves the user with a null session.
	 */
	private void refreshUserInfo(UserInfo userInfo,String session){
		updateTaskState(userInfo);
		AppConfig.logoutFlag=false;
		UserInfoUtils.saveUserInfo(UserInfoUtils.getSharePf(), userInfo, session, true);
	}
	private void showProgressDialog(){
		// A new dialog is created on each call; if show throws, the field is set to null.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(R.string.login_upload_data_tips));
		progressDialog.setMessage(getResources().getString(R.string.user_login_tips));
		try{
			progressDialog.show();
		}catch (Exception e) {
			progressDialog=null;
			e.printStackTrace();
		}
	}
	
	final void dismissProgressDialog() {
		// Any exception, including one from a null dialog, is printed and swallowed.
		try{
		progressDialog.dismiss();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.disabled_user:
			showLoginPanel();
			break;
		case R.id.item_phone_number_login:
			showUserInfo2(currentUser);
			break;
		case R.id.login_disabled_user:
			showUserInfo2(currentUser);
			break;
		case R.id.btn_login_account:
			showLoginPanel();
			break;
		case R.id.btn_weixin:
			// Each third-party login shows the progress dialog first; onLoginSuccess or hintDialog
			// closes it later.
			showProgressDialog();
			LoginUtils.weChatLogin(this);
			break;
			case R.id.btn_weibo:
				showProgressDialog();
				sinaLogin();
				break;
			case R.id.btn_qq:
				showProgressDialog();
				qqLogin();
				break;
			case R.id.btn_mier:
				Intent mierLogin=new Intent(this,MierLoginActivity.class);
				startActivity(mierLogin);
				break;
			case R.id.tv_user_register:
				Intent registerIntent=new Intent(this,RegisterActivity.class);
				startActivity(registerIntent);
				overridePendingTransition(R.anim.help_enter_amin, R.anim.abc_fade_out);
				break;
			case R.id.forget_password:
				Intent forgetPass=new Intent(this,HelpDetailActivity.class);
				forgetPass.putExtra("id", "");
				startActivity(forgetPass);
				break;
			default:
				break;
		}
	}
	private void showLoginPanel() {
		loginForm.setVisibility(View.VISIBLE);
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.help_enter_amin);
		// LoginPanelAnimationListener receives this activity and handles the end of the slide-in.
		animation.setAnimationListener(new LoginPanelAnimationListener(this));
		loginForm.setAnimation(animation);
		loginForm.startAnimation(animation);
	}
	private void showUserInfo2(UserInfo userInfo){
		if (userInfo!=null) {
			// Does nothing when no stored user exists; otherwise refreshes the user through
			// LoginUtils, with FlushUserInfoCallback handling the reply.
			LoginUtils.flushUserInfo(this, true,new FlushUserInfoCallback(this));
		}
	}
	final void onLoginSuccess(String loginFrom,String openId,String photoUrl,String nickName){
		// An empty open id only shows a toast; the progress dialog stays open and nothing is
		// saved.
		if (TextUtils.isEmpty(openId)) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.login_error_tips));
		}else{
			progressDialog.dismiss();
			UserInfo info=new UserInfo();
			info.setId(openId);
			info.setNickname(nickName);
			info.setUserImg(photoUrl);
			try{
				// loginFrom here is the login type as a string; a non-numeric value leaves the
				// type unset. Example: "1" sets type 1, which showUserInfo shows with the QQ icon.
				info.setType(Integer.parseInt(loginFrom));
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(info!=null){
				// Saved as false so the stored state no longer marks the login as cancelled before
				// the user is saved.
				UserInfoUtils.saveSharePf("cancel_login", false);
				info.setFlush(true);
				refreshUserInfo(info, null);
				// With tag 1, result 2 is set before going back, so the caller receives it.
				if(this.loginFrom==0){
					Intent mainIntent=new Intent(this,MainActivity.class);
					startActivity(mainIntent);
				}else if (this.loginFrom==1) {
						setResult(2,new Intent(this, MainActivity.class));
						onBackPressed();
				}else{
					onBackPressed();
				}
			}
		}
	}
	public void hintDialog(){
		// Unlike dismissProgressDialog, this skips the call when no dialog exists.
		if (progressDialog!=null) {
			try{
				progressDialog.dismiss();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void updateTaskState(UserInfo info){
		// Any nonzero login score marks the score as earned; only 0 leaves it unearned.
		if (info.getMyTask().getLogin_score()==0) {
			AppConfig.loginScoreEarned=false;
		}else {
			AppConfig.loginScoreEarned=true;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	public void weChatLogin() {
		// Public so that code outside this class can start the token request once WeChat hands
		// control back.
		LoginUtils.getAccessToken(new AccessTokenCallback(this));
	}
	private void qqLogin(){
		LoginUtils.loginByQQ(this,new QqLoginCallback(this));
	}
}
