/*
 * Shows a splash screen, or sends a first-time user to the Welcome screen, and then opens the main
 * screen. onCreate starts a 4-second timeout message, binds the views and fires four POST requests
 * whose callback classes each get this activity. Every route to the main screen goes through the
 * jumped flag, so the main screen opens once whether the trigger is the timeout, the countdown
 * message or a return after the activity was paused. Taps on the start image launch an external
 * target and clear shouldJumpOnResume.
 */
package com.evritro.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.APPConfig;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.MiCaiHuLauncher;
import com.evritro.app.util.UserInfoStore;

import java.util.Calendar;

public class LunchActivity1 extends Activity implements Handler.Callback,
		View.OnClickListener {

	/**
	 * 启动页超时，进入主界面
	 */
	public static final int MSG_SPLASH_TIMEOUT = 1;
	/**
	 * Countdown tick, handled in handleMessage next to the timeout.
	 */
	private static final int MSG_COUNTDOWN = 2;
	ImageView startImage;
	private FrameLayout startImageLayout;

	private Handler handler;
	ImageView skipImageView;
	TextView skipText;
	RotateAnimation rotateAnimation;
	/**
	 * Set by every onPause and never cleared, so any later onResume leaves for the main screen.
	 */
	boolean paused;
	private SharedPreferences appConfigPrefs;
	private boolean shouldJumpOnResume;    // onResume时是否要进入主界面
	private boolean jumped;     // 是否已经进入主界面
	/**
	 * Ticks left before the countdown path jumps; handleMessage decrements it once per message.
	 */
	private int countdown = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 第一次运行先展示欢迎页面
		if (isFirstRun()) {
			// The Welcome screen replaces the splash, and the return skips the views, timeout and
			// requests below.
			startActivity(new Intent(this, Welcome.class));
			finish();
			return;
		}

		setContentView(R.layout.activity_lunch1);

		handler = new Handler(this);
		// This timeout is the default exit from the splash. jumpToMain ignores it if another path
		// has already jumped.
		handler.sendEmptyMessageDelayed(MSG_SPLASH_TIMEOUT, 4000);

		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

    // 从网络加载用户信息
		loadUserInfo();

		/**
		 * 请求应用控制信息
		 */
		requestAppControl();
		/**
		 * 请求配置信息
		 */
		requestApiConfig();

		/**
		 * 请求抽屉数据
		 */
		requestNavIndex();
}

private void initViews(){
	try {
		startImage = (ImageView) findViewById(R.id.app_start_img111);
		startImage.setImageResource(R.drawable.app_start_img);
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	startImageLayout = (FrameLayout) findViewById(R.id.start_img_layout);
	skipText = (TextView) findViewById(R.id.tiaoguo);
	skipImageView = (ImageView) findViewById(R.id.tiaoguo_imageview);
	
	// Spins the view about its own centre. A 200 ms run repeated 10 more times gives 11 runs,
	// about 2.2 seconds in all.
	rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
			0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	rotateAnimation.setDuration(200);
	rotateAnimation.setRepeatCount(10);
	rotateAnimation.setFillAfter(false);

	skipText.setVisibility(View.VISIBLE);
	skipText.setOnClickListener(new LunchSkipClickListener(this));
}

	private void loadStartImage() {
		
		// The stored app config can name a remote start image. A null file, a failed parse (the
		// JSONException is dropped, so mAppConfig stays null) or an empty image URL each falls
		// back to the bundled drawable.
		appConfigPrefs = AppApplication
				.getInstance().getAppConfigFile();

		if (appConfigPrefs == null) {
			startImage.setImageResource(R.drawable.app_start_img);
		}else {
			JsonResult appConfig = JsonResult
					.parseJsonObject(appConfigPrefs.getString(
							AppConfig.appConfigKey, ""));
			APPConfig mAppConfig = null;
			try {
				 mAppConfig = JSON.parseObject(
						appConfig.getData(), APPConfig.class);
			}catch(JSONException e) {
			}
			if (null != mAppConfig &&!TextUtils.isEmpty(mAppConfig.getApp_start_img())) {
				String mAppStartImg = mAppConfig.getApp_start_img();
				ImageLoader.getInstance().displayImage(mAppStartImg, startImage,
						ImageOptions.getOptionStartScreenImg(),new LunchImageLoadingListener(this)
						);
			}else {
				try {
					startImage.setImageResource(R.drawable.app_start_img);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	private void initPrefsDefaults() {
		UserInfoStore.getSharePf(AppConfig.startAppAdOpenKey,
				"1");

		UserInfoStore
				.getSharePf(AppConfig.startAppAdKey, 0);

		Calendar calendar = Calendar.getInstance();
		calendar.get(Calendar.DAY_OF_MONTH);

		// The start image is chosen only after the prefs reads above.
		loadStartImage();
	}

	private void placeholderInit() {
	}

	/**
	 * 请求应用控制信息
	 */
	private void requestAppControl() {
		com.lidroid.xutils.http.RequestParams params = new RequestParams();
		ApiUrls.addPublicParams1(params);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, "http://control.example/api/appcontr", params, new AppConfigCallback(this));
	}

	private void placeholderSetup() {
	}

	/**
	 * 请求配置信息
	 */
	private void requestApiConfig() {
		com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
		RequestParams params = new RequestParams();

		ApiUrls.addPublicParams1(params);
		// Sent through its own new HttpUtils instance, not the shared no-cache one the other
		// requests use.
		httpUtils.send(HttpMethod.POST, ApiUrls.adConfigUrl, params, new AdConfigCallback(this));
	}

	private void requestNavIndex() {
		com.lidroid.xutils.http.RequestParams params = new RequestParams();
		ApiUrls.addPublicParams1(params);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, "http://service.example/nav/index.html", params, new LunchChannelCallback(this));
	}
	
	private boolean isFirstRun() {
		// onCreate calls this before any other code sets appConfigPrefs, so the file is fetched
		// here. The flag defaults to true, so a missing key counts as a first run.
		if (appConfigPrefs == null) {
			appConfigPrefs = AppApplication.getInstance().getAppConfigFile();
		}
		return appConfigPrefs.getBoolean(AppConfig.isShowWelcomeKey, true);
	}
	
	private void loadUserInfo(){
		UserInfos userInfo = UserInfoStore.getUserInfo();
		// The stored user, if there is one, is set on the application at once, before the network
		// reply reaches UserInfoCallback.
		if (userInfo != null) {
			AppApplication.getInstance().setUserInfo(userInfo);
		}
		com.lidroid.xutils.http.RequestParams params = new RequestParams();
		HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
		params.addBodyParameter("uid", AppApplication.getInstance().getUid());
		httpUtils.send(HttpMethod.POST, "http://service.example/api/userinfo.html", params, new UserInfoCallback(this));
	}
	
	final void jumpToMain() {
		// Guard for all exits: the timeout, the countdown and onResume can each call this, and
		// only the first call starts the main screen and finishes.
		if (!jumped) {
			jumped = true;
			startActivity(new Intent(LunchActivity1.this,
					MainActivitying.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		// Once the activity has paused, any return to it goes straight to the main screen. This
		// path sets the jumped guard, so the pending timeout does not open it a second time.
		if (paused) {
			jumped = true;
			startActivity(new Intent(LunchActivity1.this,
					MainActivitying.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
		}
		// Set when this screen should move on once it is visible again. jumped is reset first
		// because onClick may have left it true, which would make jumpToMain do nothing.
		if (shouldJumpOnResume) {
			jumped = false;
			jumpToMain();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
		paused = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, is consumed, so the user cannot leave the splash by pressing
		// back.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_start_img111:

			shouldJumpOnResume = false;

			String adIdString = UserInfoStore.getSharePf(AppConfig.startAppAdIdKey,
					"YOUR_MICAIHU_ID");

			// The launcher's return value becomes the jumped flag. When it is true, the timeout no
			// longer opens the main screen, and the switch is left to onResume after the pause.
			jumped = MiCaiHuLauncher.getDownloadMiCaiHu().openMiCaiHu(this,null,
					null, adIdString, "1");
			break;
		}
	}

	/**
	 * 跳转主页
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SPLASH_TIMEOUT:
			jumpToMain();
			break;
		case MSG_COUNTDOWN:
			if (!jumped) {
				if (skipText.getVisibility() != View.VISIBLE) {
					skipText.setVisibility(View.VISIBLE);
				}
				// The check comes before the decrement. Starting from 4, messages at 4, 3, 2 and 1
				// each schedule another tick a second later, and the fifth message, at 0, jumps.
				if (countdown <= 0) {
					jumpToMain();
				} else {
					handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
				}
				countdown--;
			}
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this one.
		return false;
	}

}
