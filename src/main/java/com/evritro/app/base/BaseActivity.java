/*
 * Base activity for the app's screens. onCreate wraps the activity in a swipe-back layout,
 * registers it with AppManager, picks the theme and status-bar tint, and creates the helpers.
 * Opening another screen adds slide animations. Back closes the screen through AppManager rather
 * than the framework default. onResume and onPause report each screen to the Baidu and Umeng
 * statistics SDKs. The theme is set inside onCreate, so subclasses must call setContentView only
 * after super.onCreate for the theme to reach their views.
 */
package com.evritro.app.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evritro.app.R;
import com.evritro.app.app.AppManager;
import com.evritro.app.config.AppConfig;
import com.evritro.app.swipeback.SwipeBackLayout;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ImageLoadManager;
import com.evritro.app.util.StatusBarTintHelper;

public class BaseActivity extends FragmentActivity {

	/**
	 * Heading text for the list subclasses, which put it into their title view. Change it before
	 * super.onCreate.
	 */
	protected String tag = "BaseActivity";

	/** 是否需要相应手势操作 */
	private boolean needBackGesture = false;
	/**
	 * Holds this activity once onCreate has run. It is null before that.
	 */
	public Activity currentActivity;

	protected static final int DEFAULT_CODE = 1;

	// 辅助类
	public static final String EXTRA_PARAM1 = "parameter1";
	public static final String EXTRA_PARAM2 = "parameter2";
	public HttpHelper httpHelper;

	protected SwipeBackLayout swipeBackLayout;

	private static ImageLoadManager configManager;
	// 是否应用沉浸式状态栏
	protected boolean statusBarTint;

	/**
	 * Colour resource ids for the status-bar tint, used only when tinting is on. A subclass can
	 * replace them before super.onCreate, because applyTheme reads them there.
	 */
	protected int titleColorDay = R.color.title_bule_day;
	protected int titleColorNight = R.color.title_bule_night;
	private int savedTheme = -1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The base layout is inflated with no parent and then attached to this activity.
		// Swipe-back handling therefore wraps whatever content the subclass sets later.
		swipeBackLayout = (SwipeBackLayout) inflater.inflate(R.layout.base, null);
		swipeBackLayout.attachToActivity(this);
		AppConfig.flagU = true;
		currentActivity = this;
		// Registering with AppManager lets its finishActivity, which onBackPressed relies on,
		// close this screen.
		AppManager.getAppManager().addActivity(this);
		applyTheme();
		initHelpers();
	}
	
	/**
	 * Picks the day or night theme from AppConfig.isDayMode; the status bar is tinted only when
	 * AppConfig.isTranslucentStatus and statusBarTint are both true.
	 */
	private void applyTheme() {
		if (AppConfig.isTranslucentStatus && statusBarTint) {
			setTranslucentStatusBar(true);
			StatusBarTintHelper tintHelper = new StatusBarTintHelper(this);
			tintHelper.setStatusBarTintEnabled(true);
			if (AppConfig.isDayMode) {
				setTheme(R.style.AppThemeDefault);
				tintHelper.setStatusBarTintResource(titleColorDay);// 通知栏所需颜色
			} else {
				setTheme(R.style.AppThemeNight);
				tintHelper.setStatusBarTintResource(titleColorNight);// 通知栏所需颜色
			}
		} else {
			if (AppConfig.isDayMode) {
				setTheme(R.style.AppThemeDefault);
			} else {
				setTheme(R.style.AppThemeNight);
			}
		}
	}

	/**
	 * 设置状态栏透明
	 * 
	 * @param on
	 *            true为透明
	 */
	@TargetApi(19)
	private void setTranslucentStatusBar(boolean on) {
		// The window's layout params are changed and then written back, because setAttributes is
		// what makes the window apply the new flags.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent-status bit, and AND with the inverted mask clears only
			// that bit. All other window flags are kept.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initHelpers() {
		httpHelper = new HttpHelper();
		configManager = ImageLoadManager.getInstance();
	}

	public void setNeedBackGesture(boolean needBackGesture) {
		this.needBackGesture = needBackGesture;
	}

	GestureDetector gestureDetector;

	/**
	 * 头部返回事件
	 *
	 * @param paramView
	 */
	public void doBack(View paramView) {
		// Routed through onBackPressed so the header's back button gets the same AppManager finish
		// and exit animation as the hardware key.
		onBackPressed();
	}

	public void setTitle(String result) {
		// This overload takes a String and does not override Activity.setTitle(CharSequence). It
		// writes to page_head_title and quietly does nothing if the layout has no such view.
		TextView textView = (TextView) this.findViewById(R.id.page_head_title);
		if (textView != null) {
			textView.setText(result);
		}
	}
	
	private void onResumeHook() {
	}

	/************* 以下为Activity公共方法 *************/

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Must come right after the start call so the system uses these enter and exit animations
		// for this transition.
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Starting for a result uses a different slide pair than startActivity.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called. The screen closes only through AppManager, then
		// runs the slide-out exit animation with no enter animation.
		AppManager.getAppManager().finishActivity();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
		// 友盟统计
		MobclickAgent.onResume(this);
		onResumeHook();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
		// 友盟统计
		MobclickAgent.onPause(this);
	}
}
