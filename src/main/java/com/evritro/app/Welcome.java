/*
 * Runs the first-launch guide: three inflated pages in a ViewPager, after which the app moves to
 * LunchActivity1. onCreate writes false under isShowWelcomeKey straight away, so the value is
 * stored even if the user leaves before the last page. Reaching the last page posts message 0 to
 * WelcomeHandler after three seconds, and tapping the last page navigates directly; the navigated
 * flag keeps the tap path from starting LunchActivity1 twice.
 */
package com.evritro.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evritro.app.adapter.ViewPagerAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.LogUtils;

import java.util.ArrayList;

/**
 * 启动页
 */
public class Welcome extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    // 引导页容器
    private ViewPager viewPager;
    // 三个引导页面
    private ArrayList<View> pages;
    // 适配器
    private ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);


        // initPages must run first because it assigns viewPager, which initAdapter uses.
        initPages();
        initAdapter();

        saveWelcomeFlag();
    }

    private void initAdapter() {
        adapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(adapter);
    }

    // 存储是否显示欢迎页面
    private void saveWelcomeFlag() {
        SharedPreferences sp = AppApplication.getInstance().getAppConfigFile();
        // With no config file the flag is simply not written.
        if (sp == null) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(AppConfig.isShowWelcomeKey, false);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    /**
     * 初始化引导页面
     */
    private void initPages() {
        pages = new ArrayList<View>();

        // 获取viewPager
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // 通过LayoutInflater来生成三个View
        View pageOne = getLayoutInflater().inflate(R.layout.welcome_first, null);
        View pageTwo = getLayoutInflater().inflate(R.layout.welcome_two, null);
        View pageThree = getLayoutInflater().inflate(R.layout.welcome_three, null);

        // Only the third page gets a click listener; taps on the first two pages do nothing.
        pageThree.setOnClickListener(this);
        // 将三个View添加进pages的List集合中
        pages.add(pageOne);
        pages.add(pageTwo);
        pages.add(pageThree);

        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_page_three:
                if(!navigated) {
                    startActivity(new Intent(getApplicationContext(), LunchActivity1.class));
                    // onBackPressed closes the guide behind the new activity, and navigated stops
                    // a second tap from repeating this.
                    onBackPressed();
                    navigated = true;
                }
                break;
        }
    }

    //滑动时调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.log("positionOffset-------------"+position);
    }

    //当选择的页面改变时调用
    @Override
    public void onPageSelected(int position) {
        // Runs each time the last page is selected, so swiping away and back posts another delayed
        // message.
        if (position == pages.size()-1) {
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    boolean navigated;

    Handler handler = new WelcomeHandler(this);
}
