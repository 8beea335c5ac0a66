/*
 * Offers sign-in by QQ, Sina Weibo or WeChat through the Umeng share SDK, plus links to phone
 * login, registration and help. If a user is already stored, a compact panel shows their avatar,
 * name and platform icon, and can re-authorize with that stored platform; otherwise the full panel
 * shows. OAuth results come back through onActivityResult into UMShareAPI and then to the listener
 * classes, which call onLoginResult. That method stores the user and leaves according to the "tag"
 * extra. The show, prepare and dismiss methods all share one progress dialog field.
 */
package com.evritro.app;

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
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.view.UMFriendListener;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.newview.activity.NewRegisterActivity;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.CircleImageView;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ScrollView loginScrollView;
	private UserInfos userInfo;
	LinearLayout loginFalseLayout;
	private TextView loginClickText;
	private RelativeLayout buttonLayout; 
	/**
	 * Set at the end of onCreate; every OAuth call and onActivityResult go through it.
	 */
	UMShareAPI shareApi=null;
	 
    private UMAuthListener authListener=new LoginAuthListener(this);
    UMAuthListener secondAuthListener=new LoginPlatformAuthListener(this);
    private UMFriendListener friendListener=new LoginFriendListener(this);
	private ProgressDialog progressDialog;
	/**
	 * From the "tag" extra: 0 starts MainActivity, 1 returns result 2, and anything else just goes
	 * back; -1 when the extra is missing.
	 */
	private int loginTag;
	private static final int REQUEST_CODE = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_login);
		((TextView)findViewById(R.id.page_head_title)).setText(getResources().getString(R.string.loginactivity_login));
		
		try {
			loginTag = getIntent().getIntExtra("tag", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only tag 0 sets loginFromLaunch; every other value, including the -1 default, clears it.
		if (loginTag ==0) {
			AppConfig.loginFromLaunch = true;
		} else {
			AppConfig.loginFromLaunch = false;
		}
		initViews();
		shareApi=UMShareAPI.get(this);
      }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
     	 super.onActivityResult(requestCode, resultCode, data);
        try {
			// Forwards results so the SDK can finish OAuth. When data is null, toString() throws
			// and the catch swallows it, so the SDK is not called for that result.
			if(!TextUtils.isEmpty(data.toString())){
				shareApi.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
     }

	private void initViews() {
		loginFalseLayout = (LinearLayout) findViewById(R.id.re_login_false);
		loginScrollView = (ScrollView) findViewById(R.id.scrollView_login);
		// buttonLayout is reused for each row, so after initViews it refers to re_login_save;
		// later setClickable(false) calls on it reach only that layout.
		buttonLayout = (RelativeLayout) findViewById(R.id.textView_login);
		ScreenUtils.changeW(buttonLayout,450);
		buttonLayout.setOnClickListener(this);
		
		buttonLayout = (RelativeLayout) findViewById(R.id.textView_qq);
		ScreenUtils.changeW(buttonLayout,450);
		buttonLayout.setOnClickListener(this);
		
		buttonLayout = (RelativeLayout) findViewById(R.id.textView_weibo);
		ScreenUtils.changeW(buttonLayout,450);
		buttonLayout.setOnClickListener(this);
		
		buttonLayout = (RelativeLayout) findViewById(R.id.textView_weixin);
		ScreenUtils.changeW(buttonLayout,450);
		buttonLayout.setOnClickListener(this);
		
		((TextView)findViewById(R.id.tv_lijigo)).setOnClickListener(this);
		
		buttonLayout = (RelativeLayout) findViewById(R.id.re_login_other);		
		ScreenUtils.changeW(buttonLayout,250);
		buttonLayout.setOnClickListener(this);
		
		buttonLayout = (RelativeLayout) findViewById(R.id.re_login_other1);		
		buttonLayout.setOnClickListener(this);
		
		buttonLayout = (RelativeLayout) findViewById(R.id.re_login_save);	
		buttonLayout.setOnClickListener(this);
		((TextView)findViewById(R.id.textView_regist)).setOnClickListener(this);
		((TextView)findViewById(R.id.textView_ignopass)).setOnClickListener(this);

		showSavedUser();
	}

	private void showSavedUser() {		
		userInfo = UserInfoStore.getUserInfo();
		// The compact panel needs a stored user with a non-empty id; loginClickText is only found
		// and wired inside this branch, so it stays null otherwise.
		if (userInfo != null&&userInfo.getId()!=null&&!userInfo.getId().equals("")) {
			loginFalseLayout.setVisibility(View.VISIBLE);
			loginScrollView.setVisibility(View.GONE);
			CircleImageView userImageView = (CircleImageView)findViewById(R.id.user_image_false);
			ImageView borderImageView = (ImageView)findViewById(R.id.user_image_false1);
			ScreenUtils.changeVWH(userImageView,180);
			ScreenUtils.changeVWH(borderImageView,180);
			loginClickText = (TextView) findViewById(R.id.text_login_click);
			loginClickText.setOnClickListener(this);
			ImageView typeImageView = (ImageView)findViewById(R.id.user_login_type);
			TextView userName = (TextView)findViewById(R.id.user_name_false);
			userName.setText(userInfo.getNickname());
			ImageLoader.getInstance().displayImage(userInfo.getUserImg(), userImageView, ImageOptions.getCirCleOptions());
			// Values outside 0 to 4 set no image, so the layout's own drawable stays.
			switch (userInfo.getType()) {
				// 1QQ 2微博 4微信，其他类型显示默认图标
			case 0:
				typeImageView.setImageResource(R.drawable.login_icon_other);
				break;
			case 1:
				typeImageView.setImageResource(R.drawable.login_icon_qq);
				break;
			case 2:
				typeImageView.setImageResource(R.drawable.login_icon_sina);
				break;
			case 3:
				typeImageView.setImageResource(R.drawable.login_icon_other);
				break;
			case 4:
				typeImageView.setImageResource(R.drawable.login_icon_weixin);
				break;
			default:
				break;
			}
		} else {
			loginFalseLayout.setVisibility(View.GONE);
			loginScrollView.setVisibility(View.VISIBLE);
		}
	}
	
	private void saveLoginUser(UserInfos userInfo, String token) {
		setLoginFlag(userInfo);
		// setLoginFlag runs first and reads the login score before the user is saved;
		// onLoginResult always passes a null token.
		UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfo, token, true);
	}

	private void showLoginProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(R.string.loginactivity_logininfo));
		progressDialog.setMessage(getResources().getString(R.string.loginactivity_loginbegin));
		// If show() throws, the field is nulled; hintDialog checks for null, while
		// dismissLoginProgress relies on its own catch.
		try {
			progressDialog.show();
		} catch (Exception e) {
			progressDialog = null;
			e.printStackTrace();
		}
	}

	private void prepareLoginProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(R.string.loginactivity_logininfo));
		progressDialog.setMessage(getResources().getString(R.string.loginactivity_loginbegin));
		// Not shown here; the dialog is handed to Umeng through Config.dialog on the Weibo and QQ
		// paths.
		Config.dialog=progressDialog;
	}
	final void dismissLoginProgress() {
		try {
			progressDialog.dismiss();			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_login_other1:
			showLoginPanel();
			break;
		case R.id.re_login_save:
			// Reads the stored type, so userInfo from showSavedUser must be set; types other than
			// 1, 2 and 4 start no authorization but still leave both views unclickable.
			int type=userInfo.getType();
			loginClickText.setClickable(false);
			buttonLayout.setClickable(false);
			switch (type) {
			case 1:
				shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ,authListener);
				break;
			case 2:
				shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
				break;
			case 4:
				shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
				break;
			default:
				break;
			}	
			break;
		case R.id.text_login_click:
			 // Same flow as re_login_save; this listener is only set when a stored user was found,
			 // so userInfo is present here.
			 type=userInfo.getType();
			 loginClickText.setClickable(false);
			 buttonLayout.setClickable(false);
			switch (type) {
			case 1:
				shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ,authListener);
				break;
			case 2:
				shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA,authListener);
				break;
			case 4:
				shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN,authListener);
				break;
			default:
				break;
			}			
			break;
		case R.id.re_login_other:
			showLoginPanel();
			break;
		case R.id.textView_weixin:
			buttonLayout.setClickable(false);
			// When WeChat is not installed, no progress dialog or authorization starts; only the
			// clickable flag above has changed.
			if(shareApi.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)){
				showLoginProgress();			
				shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN,authListener);
			}
			break;
		case R.id.textView_weibo:
			buttonLayout.setClickable(false);
			prepareLoginProgress();		
			shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
			break;
		case  R.id.textView_qq:
			prepareLoginProgress();
			buttonLayout.setClickable(false);			
			shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ,authListener);
			break;
		case  R.id.tv_lijigo:
			onBackPressed();
			break;
		case R.id.textView_login:		
			startActivity(new Intent(LoginActivity.this,MierLoginActivity.class));
			break;
		case R.id.textView_regist:
			startActivity(new Intent(LoginActivity.this,NewRegisterActivity.class));
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		case R.id.textView_ignopass:
			Intent intent = new Intent(LoginActivity.this,HelpDetailActivity.class);
			intent.putExtra("id", "");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showLoginPanel() {
		loginScrollView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		// SlideInAnimationListener receives this activity for the slide-in callbacks.
		animation.setAnimationListener(new SlideInAnimationListener(this));
		loginScrollView.setAnimation(animation);
		loginScrollView.startAnimation(animation);
	}
	/**
	 * An empty userid shows a failure toast and returns with the progress dialog still open.
	 * Otherwise the dialog closes and a new UserInfos is built from the arguments. For example,
	 * type "4" with id "u1" stores a WeChat user, and a non-numeric type leaves the default type.
	 */
	final  void onLoginResult(String type, String userid, String userImg, String name){
		// 做登陆成功的处理
		if(TextUtils.isEmpty(userid)){
			ToastUtil.makeText(AppApplication.getInstance().getString(R.string.loginactivity_loginfail));
			return;
		}
		dismissLoginProgress();
		UserInfos ui = new UserInfos();
		ui.setId(userid);
		ui.setNickname(name);
		ui.setUserImg(userImg);
		try {
			// On a non-numeric type the exception is printed and setType is skipped.
			ui.setType(Integer.parseInt(type));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (ui!=null) {
			// Records that login was not cancelled and marks the user with setFlush(true) before
			// it is stored.
			UserInfoStore.saveSharePf("cancel_login", false);
			ui.setFlush(true);
			saveLoginUser(ui,null);
			// Tag 0 starts MainActivity and leaves this screen in place; tag 1 sets result 2
			// before going back; any other tag just goes back.
			if (loginTag == 0) {
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
			} else if(loginTag ==1){
				setResult(2, new Intent(LoginActivity.this,MainActivity.class));
				onBackPressed();
			}else {
				onBackPressed();
			}
		}
	}
	/**
	 * Unlike dismissLoginProgress, this checks for null first; both swallow dismissal errors.
	 */
	public void hintDialog() {
		if(progressDialog != null){
			try {
				progressDialog.dismiss();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void setLoginFlag(UserInfos userInfo) {
		// A zero login score on the user's task clears hasLoginScore; any other value sets it.
		if(userInfo.getMyTask().getLogin_score()==0) {
			AppConfig.hasLoginScore = false;	
		}else {
			AppConfig.hasLoginScore = true;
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
	
}
