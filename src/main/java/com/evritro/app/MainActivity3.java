/*
 * Runs the app's main screen: a bottom bar of radio buttons built from the channel list in the app
 * database, each paired with a fragment that a FragmentPageAdapter shows in main_fragment_content.
 * onCreate applies the theme before inflating the layout, then init opens preferences, starts the
 * push service, builds the views and tabs, and runs first-launch, update and background-thread
 * work. sharedPrefs is set in init and must exist before initTabs and handleFirstLaunch read it.
 * The red-packet flow shows a dialog, posts an invite code, and shows the server's answer in a
 * second dialog; listeners and callbacks get this activity to report back.
 */
package com.evritro.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.adapter.FragmentPageAdapter;
import com.evritro.app.bean.MenuBean;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.detail.HomeFragment2;
import com.evritro.app.detail.UserPageFragment;
import com.evritro.app.detail.WebFragment;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ChannelManager;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.StatusBarTintHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UpdateUtils;
import com.evritro.app.util.UserInfoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MainScreen by handing out the user-page fragment through userPage.
 */
public class MainActivity3 extends FragmentActivity implements View.OnClickListener, MainScreen {
	/** 默认启动的栏目序号 */
	public static final int DEFAULT_TAB = 3;
	/** 启动时选中的栏目序号 */
	public int startTab = 0;
	/** 主界面的底部导航 */
	private RadioGroup bottomRadioGroup;
	/** fragment pageAdpater */
	FragmentPageAdapter pagerAdapter;
	/** 再点一次退出程序时间 */
	private long lastBackPressTime;
	/**
	 * Opened privately in init and read for the saved start tab and the first-launch flag.
	 */
	SharedPreferences sharedPrefs;
	/** 我的fragment */
	UserPageFragment meFragment;
	private com.nostra13.universalimageloader.core.c_2 imageLoaderConfig;
	/** 选中fragment索引 */
	int selectedIndex;
	/** bottom menu button */
	List<RadioButton> radioButtons;
	/** fragment for page adapter */
	List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTheme();// 设置app主题，要放在setContentView之前
		this.setContentView(R.layout.main2);
		// Registered with AppManager, whose AppExit is what the double back press calls.
		AppManager.getAppManager().addActivity(this);
		
		init();
	}
	/**
	 * The day or night theme comes from AppConfig.isDayMode. The status bar is tinted only when
	 * AppConfig.isTranslucentStatus is set, and then it also becomes translucent.
	 */
	private void applyTheme() {
		if(AppConfig.isTranslucentStatus){
			setStatusBarTranslucent(true);
			StatusBarTintHelper statusBarManager = new StatusBarTintHelper(this);
			statusBarManager.setStatusBarTintEnabled(true);
			if(AppConfig.isDayMode) {
				setTheme(R.style.AppThemeDefault);
				statusBarManager.setStatusBarTintResource(R.color.title_bule_day);
			} else {
				setTheme(R.style.AppThemeNight);
				statusBarManager.setStatusBarTintResource(R.color.title_bule_night);
			}
		} else {
			if(AppConfig.isDayMode) {
				setTheme(R.style.AppThemeDefault);
			} else {
				setTheme(R.style.AppThemeNight);
			}
		}
	}
	@TargetApi(19)
	private void setStatusBarTranslucent(boolean enable) {
		Window window = getWindow();
		 WindowManager.LayoutParams winParams = window.getAttributes();
		if(enable) {
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			// Clearing uses AND with the inverted flag, so other window flags keep their values.
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		 window.setAttributes(winParams);
	}
	private void init() {
		sharedPrefs = getSharedPreferences(AppConfig.configFileName,
				MODE_PRIVATE);

		// The push service gets the application context rather than the activity itself.
		PushManager.getInstance().initialize(this.getApplicationContext());
		initViews();
		initTabs();
		
		// 处理首次运行的情形
		handleFirstLaunch();
		checkUpdate();
		syncUserData();
	}

	private void initViews() {
		bottomRadioGroup = (RadioGroup) findViewById(R.id.main_bottom);
		
		View content = findViewById(R.id.main_fragment_content);
		// The 24dp top margin is set only with a translucent status bar, which then overlaps the
		// window top; the cast requires the content view's parent to be a RelativeLayout.
		if(content != null && AppConfig.isTranslucentStatus) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
			lp.setMargins(0, ScreenUtils.dip2px(this, 24.0F), 0, 0);
		}
	}
	
	private void initTabs() {
		if (sharedPrefs != null) {
			try {
				// The tab is stored as a string, defaulting to "3" like DEFAULT_TAB; if parsing
				// fails startTab keeps its value of 0.
				startTab = Integer.valueOf(sharedPrefs.getString(
						AppConfig.mainSelectKey, "3"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// startTab counts from 1, so the zero-based index is one less, e.g. 3 gives 2.
		selectedIndex = startTab - 1;
		radioButtons = new ArrayList<RadioButton>();
		fragments = new ArrayList<Fragment>();
		
		ChannelClickListener listener = new ChannelClickListener(this);
		
		ChannelManager manage = ChannelManager
				.getManage(AppApplication.getInstance().getSQLHelper());
		List<MenuBean> userChannel = manage.getAllChannel();
		
		for (int i = 0; i < userChannel.size(); i++) {
			MenuBean menu = userChannel.get(i);
			if (menu != null) {
				final RadioButton rb = (RadioButton) getLayoutInflater().inflate(
						R.layout.radio_main, null);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
						RadioGroup.LayoutParams.WRAP_CONTENT, 1);
				rb.setLayoutParams(params);
				rb.setText(menu.getName());
				// The button keeps its channel position i as a tag for the shared click listener.
				rb.setTag(R.id.tag_third, i);
				
				// Both icons load asynchronously; each listener gets the button to update once its
				// image arrives.
				ImageLoader.getInstance().loadImage(menu.getIcon_before(), new IconBeforeLoadListener(this, rb));
				ImageLoader.getInstance().loadImage(menu.getIcon_after(), new IconAfterLoadListener(this, rb));
				rb.setOnClickListener(listener);
				
				radioButtons.add(rb);
				bottomRadioGroup.addView(rb);

				// The first channel is always the home page and the last the user page; every
				// channel in between becomes a web page loading that channel's url. With a single
				// channel only the home page is made, so meFragment stays null.
				if (i == 0) {
					HomeFragment2 hf = new HomeFragment2();
					fragments.add(hf);
				} else if (i == userChannel.size() - 1) {
					meFragment = new UserPageFragment();
					fragments.add(meFragment);//我的界面
				} else {
					WebFragment wf = new WebFragment();
					Bundle arg = new Bundle();
					arg.putString("url", menu.getUrl());
					wf.setArguments(arg);
					fragments.add(wf);
				}
				
				// The checked button is chosen by the channel's sortid, while the adapter below
				// picks its page by list position.
				if (menu.getSortid() == startTab) {
					bottomRadioGroup.check(rb.getId());// 按照初始状态的菜单选中项
				}
			}
		}
		
		pagerAdapter = new FragmentPageAdapter(this.getSupportFragmentManager(),
				fragments, R.id.main_fragment_content, fragments.size());
		// Clamps the start tab into the fragment list: with 5 fragments, 0 gives page 0, 3 gives
		// page 2, and 7 gives page 4.
		if (startTab <= 0) {
			pagerAdapter.onChanged(0);
		} else if(startTab <= fragments.size() && startTab > 0){
			pagerAdapter.onChanged(startTab - 1);
		} else {
			pagerAdapter.onChanged(fragments.size() - 1);
		}
	}
	/* 物理back事件监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A null event skips all handling and still reports the key as consumed.
		if (event == null) {

		} else {
			switch (keyCode) {

			/* 名称: 响应物理按键 */
			case KeyEvent.KEYCODE_BACK:
				long currentTimeMillis = System.currentTimeMillis();
				// A press more than 2 s after the last one only shows the hint and records the
				// time; pressing at 10000 ms and again at 11500 ms is 1500 ms apart, so the second
				// press exits.
				if ((currentTimeMillis - this.lastBackPressTime) > 2000L) {
					try {
						ToastUtil.showText("再按一次退出");
					} catch (NoClassDefFoundError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					this.lastBackPressTime = System.currentTimeMillis();
				} else {
					try {
						AppManager.getAppManager().AppExit(
								getApplicationContext());
					} catch (Exception e) {
					}
				}
				break;
			// Menu presses are consumed with no action because flag stays true.
			case KeyEvent.KEYCODE_MENU:

				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
			}

			return flag;
		}
		return flag;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// tv_ok1 only closes the dialog, while tv_cancel1 first opens the app's market page, as on the
		// other main screens.
		case R.id.tv_ok1:
			DialogUtils.dismissDialog();
			break;
		case R.id.tv_cancel1:
			// The claim task starts on its own thread before the dialog is dismissed.
			claimRedPacket();
			DialogUtils.dismissDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 改变日夜间模式
	 */
	public void changeThemeMode() {
		// The theme is applied before the new layout is inflated, and every tab fragment is
		// removed in a single transaction.
		applyTheme();
		AppApplication.getInstance().resetConfig();
		this.setContentView(R.layout.main1);
		initViews();
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		for(int i = 0;i<fragments.size();i++){
			ft.remove(fragments.get(i));
		}
		ft.commit();
	}
	private void checkLoginUser(){
		UserInfos user = AppApplication.getInstance().getUserInfo();
		LogUtils.log("checkLoginUser----user--" + (user == null? "null" : user));
		// Runs on every resume, but only when no user is held in memory: the stored user is
		// restored first, then the user-info page is posted and LoginCheckCallback handles the
		// reply.
		if(user == null){
			//如果账号不存在需要这里再去查询下
			AppApplication.getInstance().setUserInfo(UserInfoStore.getUserInfo());
			HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
			RequestParams params = new RequestParams();
			//添加公共参数1
			ApiUrls.addPublicParams1(params);
			//http地址
			String url = ApiUrls.userInfoPageUrl;
			
			httpUtils.send(HttpRequest.HttpMethod.POST, url,
					params, new LoginCheckCallback(MainActivity3.this));
		}
	}
	
	/**
	 * 软件更新检测
	 */
	private void checkUpdate() {
		UpdateUtils.checkVertion(this,false);
	}
	
	/**
	 * Not calling super means the fragment manager's state is not saved, so a recreated activity
	 * builds its tabs again in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}

	@Override
	protected void onResume() {
		LogUtils.log("mainactivity----onResume---");
		super.onResume();
		// Both analytics services are told of each resume here and of each pause in onPause.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		checkLoginUser();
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
		// Every launch from this screen, with or without a result, slides the new screen in from
		// the right.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * 处理第一次运行的事项
	 */
	private void handleFirstLaunch() {
		UserInfos userInfos = AppApplication.getInstance().getUserInfo();
		
		// The dialog appears only for a known user whose bonus flag is not exactly "true"; a null
		// flag also shows it.
		if (userInfos != null && !"true".equals(userInfos.getHasbonus())) {
			showRedPacketDialog();
		}
		// 是否首次安装
		if (sharedPrefs.getBoolean(AppConfig.isFirstOpenAppKey, true)) {
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean(AppConfig.isFirstOpenAppKey, false);
			String time = "" + System.currentTimeMillis();
			editor.putString(AppConfig.firstAppTimeKey, time);
			editor.commit();
		}
	}

	/**
	 * 领取红包
	 */
	private void claimRedPacket() {
		final ProgressHandler mProgressHandler = new ProgressHandler(this);
		ClaimRedPacketTask task = new ClaimRedPacketTask(this, mProgressHandler);
		task.start();
	}

	// 启动用户数据同步线程
	private void syncUserData(){
		new CacheCleanThread(this).start();
	}

	/**
	 * 显示红包对话框
	 */
	final void showRedPacketDialog() {
		// Does nothing while the activity is finishing, so no dialog is attached to a closing
		// window.
		if (this.isFinishing()) {
			return;
		}
		UserInfos userInfos = AppApplication.getInstance().getUserInfo();
		if (userInfos == null) {
			ToastUtil.showText("无法认领红包,请重新登录");
			return;
		}

		final Dialog builder = new AlertDialog.Builder(this).create();
		View vd = LayoutInflater.from(MainActivity3.this).inflate(
				R.layout.dialog_hongbao, null);

		final View tv3 = vd.findViewById(R.id.tv2);
		final View tv4 = vd.findViewById(R.id.tv3);
		final View hb_yaoqinglayout = vd.findViewById(R.id.hb_yaoqinglayout);
		final EditText hb_yaoqingma = (EditText) vd
				.findViewById(R.id.hb_yaoqingma);
		final View tv4_2 = vd
				.findViewById(R.id.hb_yaoqingYes);

		// One listener serves all three clickable views and also gets the invite-code layout, the
		// code field and the dialog.
		View.OnClickListener dialogClick = new RedPacketClickListener(MainActivity3.this,
				tv3, hb_yaoqinglayout, builder, hb_yaoqingma);

		tv3.setOnClickListener(dialogClick);
		tv4.setOnClickListener(dialogClick);
		tv4_2.setOnClickListener(dialogClick);

		// The window feature is requested before show, and the custom view is set after show so
		// that it replaces the dialog's default layout.
		builder.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
		builder.show();
		builder.setCanceledOnTouchOutside(false);
		builder.getWindow().setContentView(vd);
	}

	@Override
	public UserPageFragment userPage() {
		// Null until initTabs has built a user page, which needs at least two channels.
		return meFragment;
	}

	/**
	 * 显示提交邀请码的结果
	 */
	public final void showRedPacketResult(String result, String code) {
		final Dialog builder = new AlertDialog.Builder(this).create();
		View vd = LayoutInflater.from(MainActivity3.this).inflate(
				R.layout.dialog_hongbao_result, null);
		TextView tv1 = (TextView) vd.findViewById(R.id.tv1);
		View layoutload = vd.findViewById(R.id.hb_loadlayout);
		Button back = (Button) vd.findViewById(R.id.hb_commit);
		Button commit = (Button) vd.findViewById(R.id.hb_back);
		// The back listener goes on the hb_back button; the hb_commit button is wired only in
		// submitInviteCode when the user is missing.
		commit.setOnClickListener(new RedPacketBackListener(MainActivity3.this,builder));
		builder.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
		builder.show();
		builder.setCanceledOnTouchOutside(false);
		builder.getWindow().setContentView(vd);
		
		// The request is sent after the dialog is visible, so its loading layout is on screen
		// while the reply is awaited.
		submitInviteCode(builder, layoutload, tv1, back, commit, code, result);
	}

	public final void submitInviteCode(final Dialog builder,
			final View layoutload, final TextView tv1, final Button back,
			final Button commit,final String code, final String result) {
		UserInfos userInfos = AppApplication.getInstance().getUserInfo();
		// With no user in memory no request is sent; the user is told the login expired and the
		// hb_commit button gets a listener that handles the dialog.
		if (userInfos == null) {
			ToastUtil.showText(getString(R.string.user_expired));
			back.setOnClickListener(new UserExpiredListener(MainActivity3.this,builder));
			
		} else {
			HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
			RequestParams params = new RequestParams();
			//添加主要参数
			params.addBodyParameter("uid", userInfos.getId());
			params.addBodyParameter("invite_code", code);
			//添加公共参数1
			ApiUrls.addPublicParams1(params);
			//http地址
			String url = ApiUrls.getBonusUrl;
			
			// The callback gets the loading layout, text, buttons and dialog so it can show the
			// outcome in the open dialog.
			httpUtils.send(HttpRequest.HttpMethod.POST, url,
					params, new RedPacketResultCallback(MainActivity3.this, layoutload, tv1, commit, back, builder, code, result));
		}
	}
}
