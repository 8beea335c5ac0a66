/*
 * Hosts the main screen: it sets a day or night theme (with an optional translucent, tinted status
 * bar), inflates the layout, binds the title bar buttons and shows HomeFragment2 through
 * FragmentPageAdapter. onCreate registers the activity with AppManager and calls initView.
 * initView then reads the config prefs, starts push, binds the views, builds the fragments,
 * requests the navigation data, records the first launch time and may show a non-cancelable
 * upgrade dialog. When the settings screen returns a reading mode, changeThemeMode rebuilds the
 * theme, layout, views and fragments in place. Back must be pressed twice within two seconds to
 * exit the app, and every activity started from here slides in from the right.
 */
package com.evritro.app;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.adapter.FragmentPageAdapter;
import com.evritro.app.bean.DownloadBean;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.detail.HomeFragment2;
import com.evritro.app.detail.ContentFragment;
import com.evritro.app.util.AppInstallChecker;
import com.evritro.app.util.ConfigManager;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.StatusBarTintHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.CircleImageView;
import com.evritro.app.view.download.DownProgressView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener{

    public static final int REQUEST_CODE_ONE = 1;
    public static final int REQUEST_CODE_SSO = 32973;
    public static final int REQUEST_CODE_LOGIN = 11101;
    public static final int REQUEST_CODE_TWO = 2;
    /**
     * Request code for the settings screen; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_SETTINGS = 3;
	
    public ProgressBar progressBar;
    public ImageView refreshTopBar;
	HomeFragment2 homeFragment;
	ContentFragment contentFragment;
	
    private List<Fragment> fragments;
	private FragmentPageAdapter pagerAdapter;
	
	private DisplayImageOptions headOptions;
	
	/**
	 * Config file prefs, set in initView before checkFirst reads the first-launch key.
	 */
	SharedPreferences prefs;
	
    CircleImageView headImage;
    private ImageView recentImageView;
    private View settingView,topLeftButton;

    /**
     * Time of the last back press that showed the exit hint; 0 until then, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme();
		setContentView(R.layout.main);
		// Registers this activity with AppManager, which the double-back exit later asks to close
		// the app.
		AppManager.getAppManager().addActivity(this);
		initView();
	}

	/**
	 * 设置主题和沉浸式状态栏
	 */
	private void setTheme() {
		// When isTranslucentStatus is set, the status bar is made translucent and tinted to match the title
		// bar. bindViews then pushes the title bar down 25dp so it is not drawn under the bar.
		if(AppConfig.isTranslucentStatus) {
			// The theme and tint are set here, before setContentView in onCreate and
			// changeThemeMode, because a theme must be applied before the views are inflated.
			setTranslucentStatus(true);
			final StatusBarTintHelper mSystemBarTintManager = new StatusBarTintHelper(this);
			mSystemBarTintManager.setStatusBarTintEnabled(true);
			if(AppConfig.isDayMode){
				setTheme(R.style.AppThemeDefault);
				mSystemBarTintManager.setStatusBarTintResource(R.color.title_bule_day);
			}else{
				setTheme(R.style.AppThemeNight);
				mSystemBarTintManager.setStatusBarTintResource(R.color.title_bule_night);
			}
		}else {
			if (AppConfig.isDayMode) {
				setTheme(R.style.AppThemeDefault);
			}else 
			    setTheme(R.style.AppThemeNight);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent status bit, and AND with its complement clears only
			// that bit. Other window flags stay as they were, and setAttributes applies the
			// changed copy.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void initView() {
		// Must be assigned before checkFirst, which reads and writes this file.
		prefs = getSharedPreferences(AppConfig.configFileName, MODE_PRIVATE);
        PushManager.getInstance().initialize(this.getApplicationContext());
		bindViews();
		initFragments();
		requestNav();
		checkFirst();
		checkUpgrade();
	}
	
    private void requestNav() {
		com.lidroid.xutils.http.RequestParams params = new RequestParams();
		ApiUrls.addPublicParams1(params);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, "http://service.example/nav/index.html", params, new MainChannelCallback(this));
	}

	private void bindViews() {
		View mainTitle = findViewById(R.id.title_bar_main);
		if(mainTitle!=null && AppConfig.isTranslucentStatus) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mainTitle.getLayoutParams();
			// This 25dp margin matches the translucent status bar turned on in setTheme under the
			// same isTranslucentStatus condition.
			lp.setMargins(0, ScreenUtils.dip2px(this, 25), 0, 0);
		}
		settingView = findViewById(R.id.top_more);
		recentImageView = (ImageView) findViewById(R.id.title_recent);


		headImage = (CircleImageView) findViewById(R.id.top_head);
		topLeftButton = findViewById(R.id.title_bar_top_btn_left);
		refreshTopBar = (ImageView) findViewById(R.id.top_refresh);
		progressBar = (ProgressBar) findViewById(R.id.top_progress);
		
		topLeftButton.setOnClickListener(this);
		// All four title bar views send their clicks to onClick, which switches on the view id.
		settingView.setOnClickListener(this);
		refreshTopBar.setOnClickListener(this);
		recentImageView.setOnClickListener(this);
	}
 
	//初始化fragment
	private void initFragments() {
		homeFragment = new HomeFragment2();
		
		fragments = new ArrayList<Fragment>();
		fragments.add(homeFragment);
		
		// One fragment goes in the list. The adapter gets the container id and the list size, 1
		// here.
		pagerAdapter = new FragmentPageAdapter(
				getSupportFragmentManager(), fragments, R.id.main_fragment_content,
				fragments.size());
	}
	
    public void  showOrHintUseLayout() {
    	if(headImage!=null) {
            if (AppApplication.getInstance().isLogin()) {//显示已经登录
                loadHeadOptions();
                // A non-null tag skips the load, so the avatar is fetched only while no tag is
                // set. The logged-out branch clears the tag, so a later login loads the image
                // again.
                Object tagObject = headImage.getTag();
                if (tagObject == null) {
                    ImageLoader.getInstance().displayImage(AppApplication.getInstance().getUserInfo().getUserImg(),
                            headImage, headOptions, new ListenerForLoadHeadImg(this));
                }
            } else {//未登录显示
                headImage.setImageResource(R.drawable.title_nologin_user);
                headImage.setTag(null);
            }
    	}
    }
    
    private void loadHeadOptions() {
    	headOptions = ImageOptions.getCirCleOptions();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	// 两秒内连按两次返回键退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSystem = true;
		if (event != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Presses more than 2000 ms apart only show the hint. With a hint at 10000 ms, a
				// press at 11500 ms (gap 1500) exits, while one at 12500 ms (gap 2500) shows the
				// hint again.
				if(System.currentTimeMillis() - lastBackPressTime > 2000) {
					try {
						ToastUtil.showText("再按一次退出");
					} catch(NoClassDefFoundError e) {
						e.printStackTrace();
					} catch(Exception e) {
						e.printStackTrace();
					}
					lastBackPressTime = System.currentTimeMillis();
				} else {
					try {
						// A failing exit call is ignored, so the back press still returns true.
						AppManager.getAppManager().AppExit(getApplicationContext());
					} catch(Exception e) {
					}
				}

			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				
			} else {
				// The menu key branch leaves isSystem true, so that key is consumed. Only other
				// keys reach the default handling, and a null event also returns true.
				isSystem = super.onKeyDown(keyCode, event);
			}
		}

		return isSystem;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// These two ids belong to the dialog closed through DialogUtils. The cancel id also starts
		// the market check before closing it.
		case R.id.tv_cancel1:
			startUpdateCheck();
			DialogUtils.dismissDialog();
			break;
		case R.id.tv_ok1:
			DialogUtils.dismissDialog();
			break;
		case R.id.title_bar_top_btn_left:
			if (AppApplication.getInstance().isLogin()) {
				Intent intent = new Intent(MainActivity.this,
	            		UserInfoActivity.class);
	            startActivity(intent);
			}else {
				Intent intent = new Intent(MainActivity.this,
	            		LoginActivity.class);
	            startActivity(intent);
			}
            // Logged for both targets, since the event is recorded after either activity starts.
            StatService.onEvent(MainActivity.this, "1007", "主页头像按钮", 1);
            break;
		case R.id.top_more:
				Intent intent2 = new Intent(this, SetActivity.class);
	            startActivityForResult(intent2, REQUEST_CODE_SETTINGS);
	            StatService.onEvent(MainActivity.this, "1006", "设置按钮", 1);
	            break;
		// The recent and refresh buttons do the same thing and log the same event id.
		case R.id.title_recent:
				refreshCurrentPage();
				StatService.onEvent(MainActivity.this, "1003", "头部圆圈刷新", 1);
			break;
		case R.id.top_refresh: 
			refreshCurrentPage(); 
			StatService.onEvent(MainActivity.this, "1003", "头部圆圈刷新", 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刷新当前页面
	 */
	private void refreshCurrentPage() {
		// homeFragment is set by initFragments, which runs in initView before any click can
		// arrive.
		homeFragment.flushCurrentPage();
	}


    public void changeThemeMode() {
        setTheme();
        // The theme is set before the layout is inflated again below. After that, every bound view
        // is a new object, so bindViews must run again.
        AppApplication.getInstance().resetConfig();

        setContentView(R.layout.main);
        bindViews();

        // The old fragments are removed from the manager before new ones are created.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for(int i=0; i<fragments.size(); i++) {
            transaction.remove(fragments.get(i));
        }
        transaction.commit();
        // A new fragment list and adapter replace the old ones once the old fragments are removed.
        initFragments();

        UserInfos userInfos = AppApplication.getInstance().getUserInfo();
        if(AppApplication.getInstance().isLogin()&&userInfos!=null) {
            loadHeadOptions();
    			// headImage is now a new view with no tag. The avatar is loaded directly here, so
    			// the logged-in user still sees it without waiting for onResume.
    			ImageLoader.getInstance().displayImage(userInfos.getUserImg(),
    						headImage, headOptions);
    	}
    }
	
	/**
	 * 强制升级
	 */
	private void checkUpgrade() {
		showUpgradeDialog();
	}
	
	private void showUpgradeDialog() {
		// Only a config that asks for the upgrade shows the dialog.
		ConfigManager sharedPfConfig = ConfigManager.getInstance();
		if (!sharedPfConfig.readConfig(AppConfig.isUpgradeKey, false)) {
			return;
		}
			Dialog dialog = new Dialog(this,R.style.CustomDialogStyle);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_upgrade, null);
			DownProgressView pbProgress = (DownProgressView)view.findViewById(R.id.btn_opration);
			// When the app with this package name is installed, the dialog shows a different
			// image.
			if(AppInstallChecker.isAppInstall(this, "com.app.wantoutiao")){
				ImageView upgradeImg = (ImageView) view.findViewById(R.id.uprade_img);
				upgradeImg.setImageResource(R.drawable.zhuan_b);
			}
			pbProgress.setTag(new DownloadBean());
			dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
			dialog.setContentView(view);
			// Neither back nor a tap outside closes the dialog.
			dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside (false);
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The dialog takes the full width of the default display.
			lp.width = (int) display.getWidth();
			dialog.getWindow().setAttributes(lp);
            try {
                // Showing a dialog on a finishing activity can fail, so the call is checked first
                // and any exception is caught.
                if(!isFinishing()) {
                    dialog.show();
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
        LogUtils.log("onResume----");
		// This runs before super.onResume, so the avatar shows the login state on return from the
		// login or user screens.
		showOrHintUseLayout();
		super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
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
        // Each activity started from this screen, including the ones from onClick, slides in from
        // the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent,requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void setHeadVisibility(int visibility) {
    	if(headImage.getVisibility()!=visibility)
    		headImage.setVisibility(visibility);
    	// The left button is enabled only while the avatar is VISIBLE.
    	topLeftButton.setEnabled(visibility==View.VISIBLE);
    }
    
    private void checkFirst() {
		boolean isFirstRun = prefs.getBoolean(AppConfig.isFirstOpenAppKey, true);
		// A missing key counts as a first launch. That launch stores false and the current time in
		// milliseconds as a string, each with its own commit. Every later launch checks how old
		// that time is.
		if (isFirstRun) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(AppConfig.isFirstOpenAppKey, false);
			editor.commit();
			
			String mm = System.currentTimeMillis()+"";
			editor = prefs.edit();
			editor.putString(AppConfig.firstAppTimeKey, mm);
			editor.commit();			
		}else{
			checkIsOutDay();
		}		
	}
	
	private void checkIsOutDay(){
		if(prefs!=null){
			// If the time was never stored, the default is now, so the gap is about 0 and the flag
			// stays unset.
			String oldFirsttime = prefs.getString(AppConfig.firstAppTimeKey,System.currentTimeMillis()+"");
			long newTime = System.currentTimeMillis();
			// 86400000 ms is one day, so the limit is 604800000 ms, or seven days. A first launch
			// stored 8 days ago gives a gap above the limit and sets AppConfig.forceUpdate.
			if(newTime-Long.valueOf(oldFirsttime)>=86400000L*7L){
				AppConfig.forceUpdate = true;
			}
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("onActivityResult---");
		switch (requestCode) {

		case REQUEST_CODE_SETTINGS:
	
			// The theme is rebuilt only when settings returns RESULT_OK with a non-empty
			// readModeStyle extra.
			if(resultCode == RESULT_OK){
				String  strMode = data.getStringExtra("readModeStyle");
				if(!TextUtils.isEmpty(strMode)) {
					changeThemeMode();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void startUpdateCheck() {
		// The check runs on a separate thread, which is given a handler bound to this activity for
		// the results.
		MainMarketHandler uiHandler = new MainMarketHandler(this);
		MarketCheckThread marketCheckThread = new MarketCheckThread(this, uiHandler);
		marketCheckThread.start();
	}
	
	private SharedPreferences getSharedPrefs() {
		return UserInfoStore.getSharePf();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("TAG==MainaconDestroy","onDestroy");
    }
}
