/*
 * Hosts the main screen: two tabs, home and user page, are switched by FragmentPageAdapter inside
 * main_fragment_content, and two more bottom buttons open the recommend web page and the offer
 * wall. onCreate applies the theme before inflating the layout. initAll then sets up push, the
 * tabs and fragments, the first-run bonus dialog, a version check and CacheCleanThread. Every
 * resume reloads user info if the application has none and reapplies screen brightness. The
 * new-user bonus flow keeps its dialog views in fields: showNewHBDialog fills them, and
 * submitBinding and requestVerifyCode read them, so those two need that dialog to have been shown
 * first.
 */
package com.evritro.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.evritro.app.adapter.FragmentPageAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.bean.APPConfig;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.detail.HomeFragment2;
import com.evritro.app.detail.UserPageFragment;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.PreferenceHelper;
import com.evritro.app.util.StatusBarTintHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UpdateUtils;
import com.evritro.app.util.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MainScreen, so other classes can get the user page fragment from it and ask it to
 * show the red-packet result dialog.
 */
public class MainActivity2 extends FragmentActivity implements View.OnClickListener, MainScreen {
	// 请求用户数据的请求码
	public static final int REQUEST_USER_DATA = 3;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first back
	 * press always shows the hint rather than exiting.
	 */
	private long lastBackPressTime;

	SharedPreferences prefs;
	private RadioGroup bottomTabs;
	private FragmentPageAdapter tabAdapter;
	/**
	 * Order matters: position 0 is the home fragment and position 1 the user page, which onClick
	 * relies on when it compares getCurrentTab().
	 */
	private List<Fragment> fragments;

	HomeFragment2 homeFragment;

	UserPageFragment userFragment;
	View homeBtn;
	/**
	 * Created lazily by showProgress and reused across calls; it is reset to null when showing it
	 * fails.
	 */
	ProgressDialog progressDialog;
	// 当前屏幕亮度，-1 表示尚未设置
	private int screenBright = -1;

	private final int initialCountdown = 60;
	int countdown = initialCountdown;
	Button getPinButton;
	private EditText hbNumberEdit;
	private EditText hbPinEdit;
	private Button confirmButton;
	private ImageView closeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme only affects views inflated after it, so the theme must be applied before
		// setContentView.
		applyTheme();
		setContentView(R.layout.main3);
		AppManager.getAppManager().addActivity(this);
		initAll();
		// 获取app配置文件
		appConfig = APPConfig.getmAppConfig();
	}

	/**
	 * Assigned in onCreate only after initAll has run, so code reached from initAll sees null
	 * here. openRecommend and openSchool fall back to ApiUrls when it is null.
	 */
	private APPConfig appConfig;

	private void applyTheme() {
		// With a translucent status bar the window draws under it, so a tint helper colours that
		// strip to match the day or night title colour.
		if (AppConfig.isTranslucentStatus) {
			setStatusBarTranslucent(true);
			StatusBarTintHelper statusBarManager = new StatusBarTintHelper(this);
			statusBarManager.setStatusBarTintEnabled(true);
			if (AppConfig.isDayMode) {
				setTheme(R.style.AppThemeDefault);
				statusBarManager.setStatusBarTintResource(R.color.title_bule_day);
			} else {
				setTheme(R.style.AppThemeNight);
				statusBarManager.setStatusBarTintResource(R.color.title_bule_night);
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
	 * 设置状态栏是否透明。
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setStatusBarTranslucent(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets just the translucent-status bit and AND with its complement clears it,
			// leaving every other window flag as it was. setAttributes is what applies the change
			// to the window.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
		Log.d("jjj", "winParams.flags" + winParams.flags);
	}

	private void initAll() {
		prefs = getSharedPreferences(AppConfig.configFileName, MODE_PRIVATE);
		// 初始化推送
		PushManager.getInstance().initialize(this.getApplicationContext());
		try {
			// 初始化底部导航
			initBottomTabs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 初始化fragment
		initFragments();
		// 显示新人入门红包
		showHongbaoIfNeeded();
		// 检查版本
		checkVersion();
		// 后台任务
		startBackgroundTask();
	}

	private void initBottomTabs() {
		try {
			bottomTabs = (RadioGroup) findViewById(R.id.main_bottom);
		} catch (Exception e) {
			e.printStackTrace();
		}
		View content = findViewById(R.id.main_fragment_content);
		    // With a translucent status bar the content would start under it, so it gets a top
		    // margin of 24 dp, converted to pixels by ScreenUtils.dip2px. Without that flag the
		    // margin is left alone.
		    if (content != null && AppConfig.isTranslucentStatus) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
			params.setMargins(0, ScreenUtils.dip2px(this, 24.0f), 0, 0);
		}
		homeBtn = findViewById(R.id.main_home_btn);
		RadioButton userBtn = (RadioButton) findViewById(R.id.main_user_btn);
		RadioButton shoutuBtn = (RadioButton) findViewById(R.id.main_shoutu_zhuanq);
		RadioButton jiaoniBtn = (RadioButton) findViewById(R.id.main_jiaoni_zhuanq);
		topTextView = (TextView) findViewById(R.id.tv_topview);
		// The activity itself handles all four bottom buttons and dispatches on the view id in
		// onClick.
		homeBtn.setOnClickListener(this);
		userBtn.setOnClickListener(this);
		shoutuBtn.setOnClickListener(this);
		jiaoniBtn.setOnClickListener(this);
		try {
			showTopView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private  TextView topTextView;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void showTopView() {
		// FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat) on, so the top view is revealed only
		// there. On older versions it keeps the visibility set in the layout.
		if (Build.VERSION.SDK_INT >= 19) {
			topTextView.setVisibility(View.VISIBLE);
		}
	}

	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		homeFragment = new HomeFragment2();
		userFragment = new UserPageFragment();
		fragments.add(homeFragment);
		fragments.add(userFragment);

		tabAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, R.id.main_fragment_content, fragments.size());
		// Starts on the home tab, index 0.
		tabAdapter.onChanged(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A null event falls through to return true, so the key is consumed with no action. The
		// menu key is consumed the same way.
		if (event != null) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				// 菜单键不做处理
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Pressing back twice within 2000 ms exits. For example, a press at 10000 ms shows
				// the hint and stores 10000. A second press at 11500 ms gives 1500, which is not
				// over 2000, so AppExit runs. A second press at 12500 ms gives 2500 and shows the
				// hint again instead.
				if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
					try {
						ToastUtil.showText("再按一次退出");
					} catch (NoClassDefFoundError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					lastBackPressTime = System.currentTimeMillis();
				} else {
					try {
						AppManager.getAppManager().AppExit(getApplicationContext());
					} catch (Exception e) {
					}
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok1:
			DialogUtils.dismissDialog();
			break;
		case R.id.tv_cancel1:
			// Cancel starts the countdown worker before the dialog is dismissed; OK only
			// dismisses.
			startCountdownTimer();
			DialogUtils.dismissDialog();
			break;
		case R.id.main_home_btn:
			if (tabAdapter != null && homeFragment != null) {
				// A tap on home while home is already showing asks the fragment to swap its data
				// instead of switching tabs.
				if (tabAdapter.getCurrentTab() == 0) {

					homeFragment.exchangeData();
				} else {
					tabAdapter.onChanged(0);
				}
			}
			break;
		case R.id.main_user_btn:
			if (tabAdapter != null && userFragment != null) {
				// Acts only when switching onto the user tab; a tap while that tab is showing does
				// nothing. The guide check and the data refresh both run before the switch.
				if (tabAdapter.getCurrentTab() != 1) {
					showUserGuide();
					userFragment.flushUserData();
					tabAdapter.onChanged(1);
				}
			}
			break;
		case R.id.main_shoutu_zhuanq:
			openRecommend();
			break;
		case R.id.main_jiaoni_zhuanq: 
			openJifenqiang();
			break;
		default:
			break;
		}
	}

	private void openJifenqiang(){
		// Records under the preference key jifenqiang that the offer wall was opened, before
		// launching it.
		PreferenceHelper.getInstance(this).putBoolean("jifenqiang", true);
		Intent intent = new Intent(MainActivity2.this, BaiduJFQActivity.class);
		startActivity(intent);
	}
	
	private void showUserGuide() {
		final ImageView ivUserFirst = (ImageView) this.findViewById(R.id.iv_user_first);
		final List<Integer> lIntegers = new ArrayList<>();
		lIntegers.add(R.drawable.user_01);
		lIntegers.add(R.drawable.user_02);
		lIntegers.add(R.drawable.user_03);
		lIntegers.add(R.drawable.user_04);
		lIntegers.add(R.drawable.user_05);
		lIntegers.add(R.drawable.user_06);
		// The guide shows only while the iv_user_first preference reads false. It starts on the
		// first of the six images, and the click listener is given the whole list and the image
		// view.
		if (!PreferenceHelper.getInstance(this).getBoolean("iv_user_first")){
			ivUserFirst.setBackgroundResource(lIntegers.get(0));
			ivUserFirst.setVisibility(View.VISIBLE);
			ivUserFirst.setOnClickListener(new UserGuideClickListener(this, lIntegers, ivUserFirst));
		}
	}

	private void openRecommend(){
		String url;
		// The built-in apprentice URL is used when no app config is held. The chosen URL goes to
		// WebActivity under the extra key parameter1.
		if (appConfig == null) {
			url = ApiUrls.apprenticeWebUrl;
		} else {
			url = appConfig.getRecommend_url();
		}
		Intent intent = new Intent(this,com.evritro.app.WebActivity.class);
		intent.putExtra("parameter1", url);
		startActivity(intent);
	}
	
	private void openSchool(){
		String url;
		if (appConfig == null) {
			url = ApiUrls.schoolUrl;
		} else {
			url = appConfig.getSchool_url();
		}
		Intent intent = new Intent(this,com.evritro.app.WebActivity.class);
		intent.putExtra("parameter1", url);
		startActivity(intent);
	}
	
	/**
	 * 更改模式
	 */
	public void changeThemeMode() {
		// The theme comes first and then a fresh content view, so the new theme reaches the
		// reinflated views. initBottomTabs has to run again because the old view references belong
		// to the replaced layout.
		applyTheme();
		AppApplication.getInstance().resetConfig();
		setContentView(R.layout.main1);
		try {
			initBottomTabs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The fragment removals are queued on the transaction, which is committed afterwards.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment ff = fragments.get(i);
			transaction.remove(ff);
		}
		transaction.commit();

	}

	private void loadUserInfo() {
		UserInfos config = AppApplication.getInstance().getUserInfo();
		// Runs on every resume but does nothing while the application already holds user info.
		// Otherwise it first puts the stored copy into the application, then asks the server for
		// fresh data, which LoginCheckCallback handles.
		if (null == config) {
			UserInfos userInfo = UserInfoStore.getUserInfo();
			AppApplication.getInstance().setUserInfo(userInfo);
			HttpUtils httpUtilsNoCache = HttpHelper.getHttpUtilsNoCache();
			RequestParams parameter = new RequestParams();
			ApiUrls.addPublicParams1(parameter);
			httpUtilsNoCache.send(HttpRequest.HttpMethod.POST, ApiUrls.userInfoPageUrl, parameter, new LoginCheckCallback(this));
		}
	}

	private void checkVersion() {
		UpdateUtils.checkVertion(MainActivity2.this, false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	private void startBackgroundTask() {
		new CacheCleanThread(this).start();
	}

	/**
	 * 用于更新屏幕亮度
	 */
	private void updateScreenBrightness() {
		// A value of -1 means the brightness has never been applied, so the first resume always
		// applies the configured value. Later resumes apply it only when
		// SetActivity.brightness has changed since the last call.
		if (screenBright == -1) {
			screenBright = SetActivity.brightness;
			ScreenUtils.setLocalScreenBright(this, screenBright);
		} else {
			if (screenBright != SetActivity.brightness) {
				screenBright = SetActivity.brightness;
				ScreenUtils.setLocalScreenBright(MainActivity2.this, screenBright);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each analytics resume call here is paired with a pause call in onPause.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		loadUserInfo();
		updateScreenBrightness();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every launch through these two overrides slides in from the right, including those from
		// openRecommend and openJifenqiang. overridePendingTransition has to follow the start call
		// directly.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request codes 1 and 2 simulate a home tap, which goes through onClick: home data is
		// refreshed if home is already showing; otherwise the view switches to tab 0.
		case 1:
			if (resultCode == RESULT_OK) {
				if (homeBtn != null) {
					homeBtn.performClick();
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				if (homeBtn != null) {
					homeBtn.performClick();
				}
			}
			break;
		case REQUEST_USER_DATA:
			if (resultCode == RESULT_OK) {
				// Refreshes the user page without switching tabs.
				if (homeBtn != null && userFragment != null) {
					userFragment.flushUserData();
				}
			}
			break;
		default:
			break;
		}
	}

	private void showHongbaoIfNeeded() {
		UserInfos userInfos = AppApplication.getInstance().getUserInfo();
		// The bonus dialog shows for any hasbonus value other than the exact string "true", null
		// included. With no user info it is skipped.
		if (userInfos != null && !"true".equals(userInfos.getHasbonus())) {
			showNewHBDialog();
		}
		// The first-open flag reads as true when absent. It is then set to false and the launch
		// time stored as a millisecond string, so this block runs only once for a given
		// preferences file.
		if (prefs.getBoolean(AppConfig.isFirstOpenAppKey, true)) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean(AppConfig.isFirstOpenAppKey, false);
			String time = "" + System.currentTimeMillis();
			edit.putString(AppConfig.firstAppTimeKey, time);
			edit.commit();
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startCountdownTimer() {
		// The thread looks up the installed app store, then the runnable opens it on the main thread,
		// as on the other main screens. The ui handler created below is separate from it.
		CountdownRunnable cRunnable = new CountdownRunnable(this);
		new CountdownThread(this, cRunnable).start();
	}

	/**
	 * Created by a field initializer, so the handler exists before onCreate runs.
	 */
	Handler uiHandler = new CountdownHandler2(this);

	/**
	 * 显示入门红包
	 */
	public void showNewHBDialog() {
		// The dialog's views are kept in fields because the click listeners set below call
		// submitBinding and requestVerifyCode, which read the phone and code fields later.
		View v = LayoutInflater.from(this).inflate(R.layout.shownew_hb, null);
		hbNumberEdit = (EditText) v.findViewById(R.id.et_hb_number);
		hbPinEdit = (EditText) v.findViewById(R.id.et_hb_yanzhengma);
		getPinButton = (Button) v.findViewById(R.id.bt_get_pin);
		confirmButton = (Button) v.findViewById(R.id.bt_queding);
		closeImage = (ImageView) v.findViewById(R.id.image_close);
		closeImage.setOnClickListener(new CloseClickListener(this));
		getPinButton.setOnClickListener(new GetPinClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		DialogManager.getInstance().showCustomDialog(this, v);
		// Clearing FLAG_ALT_FOCUSABLE_IM on the activity window gives it the normal interaction
		// with the input method for text entry.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	final void submitBinding()
	{
		// Checked in order: an empty trimmed phone number is reported first, then an empty code.
		// The request is sent only when both are present.
		if (TextUtils.isEmpty(hbNumberEdit.getText().toString().trim()))
		{
			ToastUtil.makeText("请输入您的手机号");
			return;
		}
		else if (TextUtils.isEmpty(hbPinEdit.getText().toString().trim()))
		{
			ToastUtil.makeText("验证码不能为空!");
			return;
		}
		else
		{
			UserInfos userInfos = AppApplication.getInstance().getUserInfo();
			String hbNumstr = hbNumberEdit.getText().toString().trim();
			String hbPinstr = hbPinEdit.getText().toString().trim();
			HttpUtils httpUtilsNoCache = HttpHelper.getHttpUtilsNoCache();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", hbNumstr);
			params.addBodyParameter("verifycode", hbPinstr);
			// A current user must be set here, since its id is read with no null check.
			params.addBodyParameter("uid", userInfos.getId());
			ApiUrls.addPublicParams1(params);
			// BindCallback receives the trimmed number along with the activity.
			httpUtilsNoCache.send(HttpRequest.HttpMethod.POST, ApiUrls.getBonusUrl, params, new BindCallback(this, hbNumstr));
		}
	}

	final void dismissProgress() {
		// Does nothing when no dialog has been built; a failing dismiss is only logged.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final void showProgress() {
		// Built once and then reused. If show throws, the field is reset so the next call builds a
		// new dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getResources().getString(R.string.public_dialog_title));
			progressDialog.setMessage("正在绑定请稍后");
		}
		try {
			if(!progressDialog.isShowing()) progressDialog.show();
		} catch (Exception e) {
			progressDialog = null;
			e.printStackTrace();
		}

	}

	final void requestVerifyCode() {
		String number = hbNumberEdit.getText().toString();
		// Unlike submitBinding, the number is checked and sent untrimmed; only an empty field is
		// rejected.
		if (TextUtils.isEmpty(number)) {
			ToastUtil.makeText("亲,您没有填写手机号哦");
		} else {
			HttpUtils httpUtilsNoCache = HttpHelper.getHttpUtilsNoCache();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", number);
			ApiUrls.addPublicParams1(params);
			httpUtilsNoCache.send(HttpRequest.HttpMethod.POST, ApiUrls.sendMsgUrl, params, new SendCodeCallback2(this));
		}
	}

	final void showHongbaoDialog() {
		// Returns early when the activity is finishing or no user is logged in, so no dialog is
		// built in either case.
		if (MainActivity2.this.isFinishing()) {
			return;
		}
		if (AppApplication.getInstance().getUserInfo() == null) {
			ToastUtil.showText("无法认领红包,请重新登录");
			return;
		}
		final Dialog dialog = new Dialog(this, R.style.CustomDialogStyle);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_hongbao, null);
		View delete = v.findViewById(R.id.hongbaodelete);
		TextView yaoqingma = (TextView) v.findViewById(R.id.tv2);
		TextView wuyaoqingma = (TextView) v.findViewById(R.id.tv3);

		// Both amounts come from the shared APPConfig, read again here rather than from the
		// appConfig field.
		yaoqingma.setText("有邀请码ID(送" + APPConfig.getmAppConfig().getInvitationMoney() + "元)");
		wuyaoqingma.setText("无邀请码ID(送" + APPConfig.getmAppConfig().getNoInvitationMoney() + "元)");
		final View yaoqinglayout = v.findViewById(R.id.hb_yaoqinglayout);
		final EditText yaoqingEdit = (EditText) v.findViewById(R.id.hb_yaoqingma);
		final View yaoqingyes = v.findViewById(R.id.hb_yaoqingYes);
		// One listener instance serves the close view and all three option views, and it is handed
		// the views and the dialog it acts on.
		View.OnClickListener l = new HongbaoClickListener(this, yaoqingma, yaoqinglayout, yaoqingEdit, dialog);

		delete.setOnClickListener(l);
		yaoqingma.setOnClickListener(l);
		wuyaoqingma.setOnClickListener(l);
		yaoqingyes.setOnClickListener(l);
		// requestWindowFeature must be called before setContentView, so the feature request comes
		// first.
		dialog.requestWindowFeature(10);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(v);
		dialog.show();
	}

	@Override
	public void showRedPacketResult(String money, String inviteCode) {
		// Fulfils MainScreen by passing the amount to showHongbaoResult as its info.
		showHongbaoResult(money, inviteCode);
	}

	@Override
	public UserPageFragment userPage() {
		return userFragment;
	}

	final void showHongbaoResult(String info, final String mInvitationCode) {
		Dialog dialog = new AlertDialog.Builder(this).create();
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_hongbao_result, null);
		TextView tv1 = (TextView) v.findViewById(R.id.tv1);
		final View loadView = v.findViewById(R.id.hb_loadlayout);
		final Button commitBt = (Button) v.findViewById(R.id.hb_commit);
		final Button backBt = (Button) v.findViewById(R.id.hb_back);
		backBt.setOnClickListener(new DismissClickListener2(this, dialog));
		dialog.requestWindowFeature(10);
		// show() runs before the window content is replaced with the custom layout, because an
		// AlertDialog installs its own content when first shown. The invite code is then submitted
		// at once, not on a button press.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(v);
		submitInviteCode(dialog, loadView, tv1, commitBt, backBt, mInvitationCode, info);

	}

	public final void submitInviteCode(final Dialog dialog, final View loadView, TextView tv1, final Button commitBt, Button backBt,
			final String mInvitationCode, final String info) {
		UserInfos userInfos = AppApplication.getInstance().getUserInfo();
		// Without user info no request is made; the commit button is rebound to
		// ExpiredClickListener instead.
		if (userInfos == null) {
			ToastUtil.showText(getString(R.string.user_expired));
			commitBt.setOnClickListener(new ExpiredClickListener(this, dialog));
			return;
		}

		RequestParams parameter = new RequestParams();
		parameter.addBodyParameter("uid", userInfos.getId());

		parameter.addBodyParameter("invite_code", mInvitationCode);
		ApiUrls.addPublicParams1(parameter);
		// The invite code goes to the same getBonusUrl endpoint as the phone binding; they differ
		// only in their body parameters.
		HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST, ApiUrls.getBonusUrl, parameter,
				new InviteCallback(this, loadView, tv1, backBt, commitBt, dialog, mInvitationCode, info));
	}

}
