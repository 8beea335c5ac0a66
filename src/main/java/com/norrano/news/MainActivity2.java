/*
 * Builds the main screen as a row of radio-button tabs read from the channel table in the local
 * database. The first channel gets a NewsFragment and each later one a ChannelFragment carrying
 * that channel's URL, and TabPagerAdapter shows the selected one in R.id.contents. The starting
 * tab comes from a stored sort id, defaulting to 3. On tabs 1 and 2 back is left to a channel page
 * that can go back; otherwise two presses within two seconds exit. A reading-mode change rebuilds
 * every tab, and instance state is never saved.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.adapter.TabPagerAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.app.AppManager;
import com.norrano.news.bean.MainMenuChannelManage;
import com.norrano.news.bean.MenuBean;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.DensityUtils;
import com.norrano.news.fragment.ChannelFragment;
import com.norrano.news.fragment.NewsFragment;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.NetworkUtil;
import com.norrano.news.utils.StatusBarHelper;
import com.norrano.news.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * APP主界面
 */
public class MainActivity2 extends FragmentActivity implements View.OnClickListener {
    TabPagerAdapter pagerAdapter;
    /**
     * tabButtons and fragments are filled in the same loop, one entry per non-null channel, so an
     * index in one names the same channel in the other.
     */
    List<RadioButton> tabButtons;
    List<Fragment> fragments;

    private long lastBackPressTime;
    /**
     * Zero-based form of defaultTab, set in loadDefaultTab.
     */
    int selectedIndex;
    SharedPreferences prefs;
    /**
     * One-based sort id of the tab to open; 3 unless a parsable value is stored.
     */
    public int defaultTab = 3;
    private RadioGroup tabGroup;
    /**
     * These three are static, so their values are shared by all instances and outlive any single
     * activity.
     */
    public static int tabIndex = 0;
    public static String lastChannelId = "0";
    public static String currentChannel = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView so the chosen theme applies to the inflated views.
        applyTheme();
        setContentView(R.layout.activity_main_fragments);
        AppManager.getAppManager().addActivity(this);
        initData();
    }

    /**
     * 解析来自设置页面的主题样式
     */
    private void applyTheme() {
        // Both branches choose the same night or day theme; only the translucent branch also tints
        // the status bar.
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
        // Only this flag bit changes; the other bits in winParams.flags are kept.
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
        // prefs must be set before loadDefaultTab and recordLaunchTime, which both read it, and
        // initTabs must run first so tabGroup exists when loadDefaultTab adds buttons.
        prefs = getSharedPreferences(AppConfig.PREFS_NAME, MODE_PRIVATE);
        PushManager.getInstance().initialize(getApplicationContext());
        initTabs();
        // 初始化各个界面的频道
        loadDefaultTab();
        recordLaunchTime();
        // 检测APP版本更新
        checkVersion();
        syncInBackground();
    }

    /**
     * 初始化界面UI
     */
    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_root);
        // The content container is pushed down by 24 dp under a translucent status bar; the cast
        // needs its layout params to be the RelativeLayout kind.
        View statusBar = findViewById(R.id.contents);
        if (statusBar != null && AppConfig.isTranslucentStatus) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar
                    .getLayoutParams();
            params.setMargins(0, DensityUtils.dip2px(this, 24), 0, 0);
        }

    }

    /**
     * 加载频道标签并设置默认焦点
     */
    private void loadDefaultTab() {
        if (prefs != null) {
            try {
                // The sort id is stored as a string. An unparsable value is printed and leaves
                // defaultTab at its previous value, which is 3 on first creation.
                defaultTab = Integer.valueOf(prefs.getString(AppConfig.KEY_DEFAULT_TAB, "3"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        selectedIndex = defaultTab - 1;
        tabButtons = new ArrayList<>();
        // 初始化各个界面的频道
        fragments = new ArrayList<>();
        // 加载频道菜单
        ChannelClickListener clickListener = new ChannelClickListener(this);
        // 获取在数据库中的频道信息
        MainMenuChannelManage manage = MainMenuChannelManage.getManage(AppApplication.getApp()
                .getSQLHelper());
        List<MenuBean> beans = manage.getAllChannel();
        for (int i = 0; i < beans.size(); i++) {
            MenuBean bean = beans.get(i);
            if (bean == null) continue;
            // Width 0 with weight 1 gives every tab an equal share of the group's width.
            RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.menu_item, null);
            tab.setLayoutParams(new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    1));
            tab.setText(bean.getName());
            // The tag stores this bean's position i in the database list.
            tab.setTag(R.id.TAG_ID, i);
            // 加载未选中时的图片
            ImageLoader.getInstance().loadImage(bean.getIcon_before(), new IconBeforeLoadListener(this, tab));
            ImageLoader.getInstance().loadImage(bean.getIcon_after(), new IconAfterLoadListener(this, tab));
            tab.setOnClickListener(clickListener);
            tabButtons.add(tab);
            tabGroup.addView(tab);
            // Position 0 of the list becomes the NewsFragment; every other channel becomes a
            // ChannelFragment carrying its url argument.
            if (i == 0) {
                NewsFragment newsFragment = new NewsFragment();
                fragments.add(newsFragment);
            } else {
                ChannelFragment fragment = new ChannelFragment();
                Bundle data = new Bundle();
                data.putString("url", bean.getUrl());
                fragment.setArguments(data);
                fragments.add(fragment);
            }
            // 设置默认选中项
            if (bean.getSortid() == defaultTab) {
                tabGroup.check(tab.getId());
            }
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                fragments, R.id.contents, fragments.size());
        // Clamps the shown fragment. For 5 fragments, defaultTab 3 shows index 2, defaultTab 9
        // shows the last index 4, and 0 or less shows index 0.
        if (defaultTab <= 0) {
            pagerAdapter.onChanged(0);
        } else if (defaultTab <= fragments.size() && defaultTab > 0) {
            pagerAdapter.onChanged(defaultTab - 1);
        } else {
            pagerAdapter.onChanged(fragments.size() - 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event != null) {
            // Stays true unless the current tab is 1 or 2 and that ChannelFragment reports it can
            // go back; in that case the key is consumed without the exit logic.
            boolean cannotIntercepter = true;
            // 第二、三个频道页面能后退时，按键不在这里处理
            if (pagerAdapter != null && pagerAdapter.getCurrentTab() == 1 && fragments != null && fragments
                    .size() >= 2) {
                cannotIntercepter = !((ChannelFragment) fragments.get(1)).isBack();
            } else if (pagerAdapter != null && pagerAdapter.getCurrentTab() == 2 && fragments !=
                    null && fragments.size() >= 3) {
                cannotIntercepter = !((ChannelFragment) fragments.get(2)).isBack();
            }
            // Example: on tab 2 with isBack true, any key returns true below, and neither the hint
            // nor the exit runs.
            if (cannotIntercepter) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Same rule as the exit logic in MainActivity: a second press within 2000 ms
                    // of the hint exits, and a later one shows the hint again and restarts the
                    // timer.
                    if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                        try {
                            ToastUtils.showText("再按一次退出");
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
                    return true;
                }
                // Menu is consumed; any other key goes to the default handling.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        }
        // Reached for a null event or when the channel page claims the key; either way the key is
        // reported as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the logout dialog's two buttons are handled; no view in this class is given
            // this listener.
            case R.id.cancel_logout:
                DialogUtils.dismissDialog();
                break;
            case R.id.logout:
                // logout starts a worker thread, so the dialog closes without waiting for it.
                logout();
                DialogUtils.dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 在设置页面切换主题样式
     */
    public void changeThemeMode() {
        // The theme is applied first, then a different layout is inflated and initTabs re-finds
        // tabGroup in it. The old fragments are removed while fragments still holds them, and
        // loadDefaultTab builds new lists, buttons and fragments.
        applyTheme();
        // 重新加载一下配置
        AppApplication.getApp().resetConfig();
        // 然后调用setContentView时，会根据主题来加载样式
        setContentView(R.layout.activity_main_fragment_notresore);
        // 重新创建各个控件的引用
        initTabs();
        // 移除所有的Fragment
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction trans = fragManager.beginTransaction();
        // This loop must run before loadDefaultTab, which replaces fragments with a new list.
        for (int i = 0; i < fragments.size(); i++) {
            trans.remove(fragments.get(i));
        }
        trans.commit();
        // 重新加载频道标签和各个界面
        loadDefaultTab();
    }

    /**
     * 在线提示APP版本更新
     */
    private void checkVersion() {
        // 检查版本更新
        NetworkUtil.checkVertion(this, false);
    }

    /**
     * Not calling super keeps fragment and view state out of the bundle, so a recreated activity
     * finds no restored fragments and builds its tabs fresh in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用父类实现，不保存任何状态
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
        // Every launch from here gets the right-in, left-out slide.
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 记录上次启动的时间
     */
    private void recordLaunchTime() {
        // Runs only while the flag is still true, which is its default. It stores false together
        // with the current time, so later launches leave that time unchanged.
        // MainActivity.markUpdateDue measures its seven-day interval from this stored time.
        boolean isCheck = prefs.getBoolean(AppConfig.KEY_UPGRADE_CHECK, true);
        if (isCheck) {
            // 修改上次检查时间
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(AppConfig.KEY_UPGRADE_CHECK, false);
            String lastCheckTime = System.currentTimeMillis() + "";
            editor.putString(AppConfig.KEY_LAST_CHECK_TIME, lastCheckTime);
            // commit writes synchronously before returning.
            editor.commit();
        }
    }

    /**
     * 用户注销
     */
    private void logout() {
        LogoutCompleteListener listener = new LogoutCompleteListener(this);
        LogoutWorker worker = new LogoutWorker(this, listener);
        worker.start();
    }

    /**
     * 启动后台同步线程
     */
    private void syncInBackground() {
        // SyncWorker runs on its own thread and holds a reference to this activity.
        new SyncWorker(this).start();
    }


    /**
     * 处理设置页面的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // Request code 3 with an OK result and a non-empty readModeStyle extra triggers
                // the rebuild; any other request code is ignored.
                if (resultCode == RESULT_OK
                        && (!TextUtils.isEmpty(data.getStringExtra("readModeStyle")))) {
                    // 更换了阅读模式
                    changeThemeMode();
                }
                break;
            default:
                break;
        }

    }


}
