/*
 * Base screen that sets up every activity in the same order in onCreate: it records that an
 * activity exists in AppConfig, registers the activity with AppManager, builds a swipe gesture
 * detector and applies the day or night theme. Touch dispatch optionally routes events through
 * that detector first. Forward navigation and back navigation get slide animations. Resume and
 * pause are reported to both analytics services.
 */
package com.norrano.news.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.norrano.news.R;
import com.norrano.news.app.AppManager;
import com.norrano.news.common.AppConfig;
import com.norrano.news.gesture.GestureListener;
import com.norrano.news.utils.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基础类
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Defaults to "BaseActivity"; subclasses replace it, and BaseListActivity shows it as the
     * screen title.
     */
    protected String tag;
    public Activity currentActivity;
    GestureDetector gestureDetector;
    private boolean needBackGesture;
    /**
     * Never set here, so it is false unless a subclass sets it before calling super.onCreate,
     * because applyTheme reads it during onCreate.
     */
    protected boolean statusBarEnabled;
    /**
     * Color resources for the tinted status bar; subclasses may replace them in their constructor,
     * since they are read in onCreate.
     */
    protected int statusBarColorDay, statusBarColorNight;

    public BaseActivity() {
        this.tag = "BaseActivity";
        this.needBackGesture = false;
        this.statusBarColorDay = R.color.header_bg;
        this.statusBarColorNight = R.color.night_header_bg;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.activityCreated = true;
        currentActivity = this;
        //将当前Activity了到堆栈中
        AppManager.getAppManager().addActivity(this);
        //初始化手势
        initGestureDetector();
        //应用主题
        applyTheme();
    }

    /**
     * 应用主题
     */
    private void applyTheme() {

        // Both the platform flag from AppConfig and this screen's opt-in are needed; otherwise
        // only the theme is switched and the status bar is left alone.
        if (AppConfig.translucentStatusSupported && statusBarEnabled) {
            //使用透明状态栏
            setTranslucentStatus(true);
            StatusBarHelper mTintManager = new StatusBarHelper(this);
            mTintManager.setStatusBarTintEnabled(true);

            // 应用主题
            if (AppConfig.dayMode) {
                setTheme(R.style.AppBaseTheme);
                mTintManager.setStatusBarTintResource(statusBarColorDay);
            } else {
                setTheme(R.style.AppBaseTheme_Night);
                mTintManager.setStatusBarTintResource(statusBarColorNight);
            }
        } else {
            // 应用主题
            if (AppConfig.dayMode) {
                setTheme(R.style.AppBaseTheme);
            } else {
                setTheme(R.style.AppBaseTheme_Night);
            }
        }
    }

    /**
     * The annotation only silences API-level lint; the caller checks
     * AppConfig.translucentStatusSupported before calling.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 初始化手势
     */
    private void initGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener(BaseActivity.this));
        }
    }

    /**
     * With the back gesture on, the detector sees each event first, and a consumed event is not
     * passed on to the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (needBackGesture) {
            return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setNeedBackGesture(boolean flag) {
        this.needBackGesture = flag;
    }

    /**
     * 返回
     */
    public void doBack(View view) {
        onBackPressed();
    }

    // 切换的条目效果
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

    }

    /**
     * Does not call super.onBackPressed; finishing is handed to AppManager, and then only an exit
     * slide is set.
     */
    public void onBackPressed() {
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(0, R.anim.push_right_out);
    }

    /**
     * 百度统计页面统计
     */
    protected void onResume() {
        super.onResume();
        // 统计
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }

    /**
     * 百度统计页面统计
     */
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }
}
