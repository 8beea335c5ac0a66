/*
 * Hosts the main news screen: a header with avatar, settings and refresh controls above a content
 * area filled by a home fragment and a login fragment through TabPagerAdapter. Creation applies
 * the theme before setContentView, registers with AppManager, then initData reads preferences,
 * starts push, builds views and fragments and fires the config, upgrade-count and version checks.
 * Clicks all go through onClick, and both launch overrides add a slide transition. A reading-mode
 * change returning from settings rebuilds layout and fragments. Exiting needs two back presses
 * within two seconds.
 */
package com.norrano.news;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.adapter.TabPagerAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.app.AppManager;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.AppInfo;
import com.norrano.news.common.CommonParams;
import com.norrano.news.common.DensityUtils;
import com.norrano.news.common.ImageOptions;
import com.norrano.news.fragment.HomeFragment;
import com.norrano.news.fragment.LoginFragment;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.LoginUtils;
import com.norrano.news.utils.NetworkUtil;
import com.norrano.news.utils.StatusBarHelper;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.utils.UserInfoUtils;
import com.norrano.news.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * APP主界面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Built in initFragments and replaced on every rebuild; it places fragments into
     * R.id.contents.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * 头像控件
     */
    private CircleImageView avatarView;
    /**
     * 头像背景控件，点击进入个人信息或登录界面
     */
    private View userInfoView;
    private View settingsView;
    /**
     * Same instance as fragments.get(0); refresh and reload clicks always go to it, whatever page
     * is showing.
     */
    HomeFragment newsFragment;

    /**
     * Time of the last back press in ms; starting at 0 makes the first press always show the exit
     * hint.
     */
    private long lastBackPressTime;
    private ImageView refreshButton;
    /**
     * Index 0 is the home fragment and index 1 the login fragment; weChatLogin, cancleLogin and
     * the SSO branch of onActivityResult read index 1 directly.
     */
    private List<Fragment> fragments;
    private DisplayImageOptions avatarOptions;
    /**
     * Opened in initData; checkUpgradeCount and markUpdateDue read it, so they must run after it
     * is set.
     */
    SharedPreferences prefs;

    /**
     * 重新加载按钮
     */
    public ImageView reloadButton;
    /**
     * 加载进度条
     */
    public ProgressBar progressBar;
    /**
     * Same instance as fragments.get(1).
     */
    LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because setTheme only affects views inflated
        // afterwards.
        applyTheme();
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        initData();
    }

    /**
     * 解析来自设置页面的主题样式
     */
    private void applyTheme() {
        // Both branches pick the same night or day theme; the translucent branch also tints the
        // status bar to match it.
        if (AppConfig.isTranslucentStatus) {// 将系统状态栏设置为透明形式

            setStatusBarTranslucent(true);
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setStatusBarTintEnabled(true);
            if (AppConfig.isNightMode) {
                setTheme(R.style.AppNightTheme);
                statusBarHelper.setStatusBarTintResource(R.color.day_night_black);
            } else {
                setTheme(R.style.AppBaseTheme);
                statusBarHelper.setStatusBarTintResource(R.color.head_bg_color);
            }

        } else {
            if (AppConfig.isNightMode) {
                setTheme(R.style.AppNightTheme);
            } else {
                setTheme(R.style.AppBaseTheme);
            }
        }
    }

    /**
     * 设置状态栏为透明或者半透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarTranslucent(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one bit is touched: on ORs it in, off masks it out with its complement, so
        // other window flags survive either way.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // prefs is set first because checkUpgradeCount reads it; view and fragment setup then runs
        // before any network request is sent.
        prefs = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
        PushManager.getInstance().initialize(getApplicationContext());
        initViews();
        initFragments();
        loadServerConfig();
        checkUpgradeCount();
        // 检测版本更新
        checkUpdate();
    }

    /**
     * 加载服务器配置
     */
    private void loadServerConfig() {
        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        CommonParams.addPublicParams1(params);
        // POSTs the public parameters to the base URL, and ServerConfigCallback handles the reply
        // with a reference to this activity.
        httpUtils.send(HttpMethod.POST, CommonParams.baseUrl, params, new ServerConfigCallback(this));
    }

    /**
     * 初始化界面UI
     */
    private void initViews() {
        View statusBar = findViewById(R.id.statusBarMask);
        // The mask is pushed down by 25 dp only when the status bar is translucent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusBar.getLayoutParams();
        if (statusBar != null && AppConfig.isTranslucentStatus) {
            params.setMargins(0, DensityUtils.dip2px(this, 25), 0, 0);
        }
        settingsView = findViewById(R.id.settings);
        refreshButton = (ImageView) findViewById(R.id.refresh);
        avatarView = (CircleImageView) findViewById(R.id.avatarView);
        userInfoView = findViewById(R.id.head_bg);

        reloadButton = (ImageView) findViewById(R.id.reload);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Only these four views get this activity as listener here; their clicks all land in
        // onClick.
        userInfoView.setOnClickListener(this);
        settingsView.setOnClickListener(this);

        reloadButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        // Runs on each rebuild as well, so a theme change also refreshes the avatar and
        // reconsiders the user-info refresh.
        showOrHintUseLayout();
        flushUserInfoIfNeeded();
    }

    /**
     * 初始化各个界面的Fragment成员
     */
    private void initFragments() {
        newsFragment = new HomeFragment();
        loginFragment = new LoginFragment();
        fragments = new ArrayList<>();
        fragments.add(newsFragment);
        fragments.add(loginFragment);
        // The adapter receives the container id and the fragment count, which is 2 here.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                fragments, R.id.contents, fragments.size());
    }

    /**
     * 根据用户有没有登录来显示UI或者隐藏UI
     */
    public void showOrHintUseLayout() {
        // Skipped when the avatar view was not found.
        if (avatarView != null) {
            // Needs both the login flag and stored user info; otherwise the default avatar
            // resource is shown. When logged in with skipAvatarLoad set, the view is left as it
            // was.
            if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo() != null) {
                loadAvatarOptions();
                if (!AppConfig.skipAvatarLoad) {
                    ImageLoader.getInstance().displayImage(AppApplication.getApp().getUserInfo()
                            .getUserImg(), avatarView, avatarOptions, new AvatarLoadListener(this));
                }
            } else {
                avatarView.setImageResource(R.mipmap.avatar);
            }
        }
    }

    private void loadAvatarOptions() {
        avatarOptions = ImageOptions.getCirCleOptions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * 连按两次返回键退出，屏蔽菜单键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A null event is consumed without any action.
        if (event != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Example: a press at 10000 ms shows the hint and stores 10000; a press at 11500
                // ms is 1500 apart and exits; a press at 12500 ms instead is 2500 apart, so the
                // hint shows again and the timer restarts.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    try {
                        // NoClassDefFoundError and other exceptions from the toast are both
                        // caught, so a failure to show it does not stop the press time from being
                        // stored.
                        ToastUtils.showText("再按一次退出");
                    } catch (NoClassDefFoundError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    try {
                        // Failures during exit are ignored; the key is still reported as handled.
                        AppManager.getAppManager().AppExit(getApplicationContext());
                    } catch (Exception e) {
                    }
                }
                return true;
            }
            // The menu key is reported as handled and goes no further.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // cancel_logout, logout and user_data are not wired in initViews; clicks on them
            // arrive only when this activity is set as their listener.
            case R.id.cancel_logout:
                DialogUtils.dismissDialog();
                break;
            case R.id.logout:
                // logout only starts a background thread, so the dialog is dismissed without
                // waiting for it to finish.
                logout();
                DialogUtils.dismissDialog();
                break;
            case R.id.settings:
                // 前往设置页面
                Intent toSettingActivity = new Intent(MainActivity.this,
                        SetActivity.class);
                // Request code 3 is what onActivityResult matches to detect a reading-mode change.
                startActivityForResult(toSettingActivity, 3);
                break;
            case R.id.head_bg:
                // 前往个人信息界面
                if (AppApplication.getApp().isLogin()) {
                    Intent toUserInfoActivity = new Intent(MainActivity.this,
                            UserInfoActivity.class);
                    startActivity(toUserInfoActivity);
                } else {
                    // 前往登录界面
                    Intent toLoginActivity = new Intent(MainActivity.this,
                            LoginActivity.class);
                    startActivity(toLoginActivity);
                }
                break;
            case R.id.user_data:
                // Requires both stored user info and the login flag; if either is missing the
                // login screen opens instead.
                if (AppApplication.getApp().getUserInfo() != null && AppApplication.getApp()
                        .isLogin()) {
                    Intent toUserEnvelope = new Intent(MainActivity.this, XiaoMiActivity.class);
                    startActivity(toUserEnvelope);
                } else {
                    // 前往登录界面
                    Intent toLoginActivity = new Intent(MainActivity.this,
                            LoginActivity.class);
                    startActivity(toLoginActivity);
                }

                break;
            case R.id.refresh:
            case R.id.reload:
                // 刷新当前界面
                refreshCurrentPage();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新当前页面
     */
    private void refreshCurrentPage() {
        // 新闻频道的刷新
        newsFragment.flushCurrentPage();
    }

    /**
     * 在设置页面切换主题样式
     */
    public void changeThemeMode() {
        // Order matters: the theme is set before the layout is inflated again, and initViews
        // re-finds every view because the old references point into the discarded layout. The old
        // fragments are then removed before initFragments creates new instances and a new adapter.
        applyTheme();
        // 重新加载一下配置
        AppApplication.getApp().resetConfig();
        // 然后调用setContentView时，会根据主题来加载样式
        setContentView(R.layout.activity_main);
        // 重新创建各个控件的引用
        initViews();
        // 重新创建Fragment，这里要移除所有的Fragment
        FragmentManager fragManager = getSupportFragmentManager();
        // All old fragments go in one transaction; fragments still refers to the old list here,
        // and initFragments replaces it right after.
        FragmentTransaction trans = fragManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            trans.remove(fragments.get(i));
        }
        trans.commit();
        initFragments();
        // 重新加载更新UI
        UserInfo userInfo = AppApplication.getApp()
                .getUserInfo();
        // initViews already ran showOrHintUseLayout, which honours skipAvatarLoad; this second
        // load uses no listener and no such check.
        if (AppApplication.getApp().isLogin() && userInfo != null) {
            loadAvatarOptions();
            // 加载网络图片
            ImageLoader.getInstance().displayImage(userInfo.getUserImg(), avatarView,
                    avatarOptions);
        }
    }

    /**
     * 在线提示APP版本更新
     */
    private void checkUpdate() {
        // 获取SharedPreferences对象
        SharedPreferences sharedPre = getSharedPreferences(
                AppConfig.PREFS_NAME, MODE_PRIVATE);
        // Defaults to true, so version checking runs unless false was stored.
        boolean isUse = sharedPre.getBoolean(AppConfig.KEY_CHECK_VERSION,
                true);
        if (isUse) {
            // 检查版本更新
            NetworkUtil.checkVertion(this, false);
        }
    }

    @Override
    protected void onStart() {
        // Refreshes the avatar each time the activity becomes visible, such as on return from the
        // login or user-info screens.
        showOrHintUseLayout();
        super.onStart();
    }

    @Override
    protected void onResume() {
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
        // Every start from this activity, including those in onClick, gets the right-in, left-out
        // slide.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The same slide applies to launches that expect a result, such as the settings screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 检查是否需要升级APP
     */
    private void checkUpgradeCount() {
        // Defaults to true. When true, the upgrade counter is sent with the version name and the
        // current time is stored as a string of milliseconds. When false, markUpdateDue compares
        // that stored time with now. This class never writes the flag;
        // MainActivity2.recordLaunchTime sets it to false.
        boolean isCheck = prefs.getBoolean(AppConfig.KEY_UPGRADE_CHECK, true);
        if (isCheck) {
            String upgradeUrl = "http://api.news.example/count/upgrade&versionName=" + AppInfo.getVersionName
                    ();
            HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
            httpUtils.send(HttpMethod.GET, upgradeUrl, new UpgradeCallback(this));
            // 修改上次检查时间
            String lastCheckTime = System.currentTimeMillis() + "";
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(AppConfig.KEY_LAST_CHECK_TIME, lastCheckTime);
            // commit writes synchronously, so the time is saved before the method returns.
            editor.commit();
        } else {
            markUpdateDue();
        }
    }

    /**
     * 距上次检查超过7天时标记需要升级
     */
    private void markUpdateDue() {
        if (prefs != null) {
            // A missing time defaults to now, which gives a difference near 0, so the check is not
            // due.
            String lastCheckTime = prefs.getString(AppConfig.KEY_LAST_CHECK_TIME, System
                    .currentTimeMillis()
                    + "");
            long lastTime = Long.valueOf(lastCheckTime);
            // 86400000 ms is one day, so the limit is 604800000 ms. Example: a stored 1000 and a
            // now of 604801000 differ by exactly 604800000, which counts as due.
            if (System.currentTimeMillis() - lastTime >= 86400000L * 7L) {
                // Only ever set to true here; nothing in this class resets it.
                AppConfig.upgradeDue = true;
            }
        }
    }

    /**
     * 如果用户取消了一次登录之后，就不需要再尝试刷新用户的信息
     */
    private void flushUserInfoIfNeeded() {
        SharedPreferences prefs = getLoginPrefs();
        // Defaults to true, so the refresh runs only when false was stored under this key.
        boolean cancelLogin = prefs.getBoolean("cancel_login", true);
        if (!cancelLogin) {
            // 更新用户信息
            LoginUtils.flushUserInfo(this, false, new UserInfoCallback(this));
        }
    }

    /**
     * 处理设置页面和登录授权的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // The extra is read only after an OK result, and a non-empty readModeStyle
                // triggers the rebuild.
                if (resultCode == RESULT_OK
                        && (!TextUtils.isEmpty(data.getStringExtra("readModeStyle")))) {
                    // 更换了阅读模式
                    changeThemeMode();
                }
                break;
            case 32973:
                // 新浪微博认证回调函数
                LoginFragment loginPage = null;
                try {
                    // A failed lookup or cast is printed and leaves loginPage null, so the result
                    // is then dropped.
                    loginPage = (LoginFragment) fragments.get(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (loginPage != null) {
                    // With an SSO handler the result is forwarded to it; without one the login
                    // fragment's progress dialog is hidden and a cancel toast is shown.
                    if (loginPage.getSsoHandler() != null) {
                        loginPage.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
                    } else {
                        loginPage.hintProgressDialog();
                        ToastUtils.showText(AppApplication.getApp().getString(R.string.login_cancel));
                    }
                }
                break;
        }

    }

    /**
     * 请求微信授权
     */
    public void weChatLogin() {
        // Relies on initFragments having put the login fragment at index 1; the instanceof check
        // makes any other fragment there a no-op.
        Fragment fragment = fragments.get(1);
        if (fragment instanceof LoginFragment) {
            LoginFragment loginFrag = (LoginFragment) fragment;
            loginFrag.weChatLogin();
        }
    }

    /**
     * 取消用户登录
     */
    public void cancleLogin() {
        // Hides the login fragment's progress dialog under the same index-1 rule as weChatLogin.
        Fragment fragment = fragments.get(1);
        if (fragment instanceof LoginFragment) {
            LoginFragment loginFrag = (LoginFragment) fragment;
            loginFrag.hintProgressDialog();
        }
    }

    /**
     * 用户注销
     */
    private void logout() {
        LogoutCallback callback = new LogoutCallback(this);
        // The thread carries the callback, so the outcome reaches this activity through
        // LogoutCallback and not through this method.
        LogoutThread thread = new LogoutThread(this, callback);
        thread.start();
    }

    /**
     * 获取用户登陆信息保存文件对象
     */
    private SharedPreferences getLoginPrefs() {
        return UserInfoUtils.getSharePf();
    }
}
