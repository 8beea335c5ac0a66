/*
 * Runs the launch screen. On a first run it hands off to Welcome and finishes. Otherwise it shows
 * a splash ad or a start image, and fires requests for app control, ad config, remote images and a
 * welcome counter, each answered by a callback that holds this activity. A Handler posts
 * AutoJumpTask after 3000 ms, and if the activity is paused and later resumed, onResume goes
 * straight to MainActivity2 instead of waiting. Every key, back included, is swallowed while this
 * screen is up.
 */
package com.norrano.news;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.baidu.mobads.SplashAd;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseResult;
import com.norrano.news.bean.APPConfig;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.ImageOptions;
import com.norrano.news.common.CommonParams;
import com.norrano.news.utils.HttpHelper;
import com.umeng.analytics.MobclickAgent;

public class LunchActivity1 extends Activity {
    /**
     * 欢迎界面图片
     */
    ImageView startImage;
    /**
     * 广告容器
     */
    private FrameLayout adContainer;
    /**
     * 跳过广告按钮
     */
    TextView skipAdButton;
    /**
     * Spinner view and its animation; initViews builds the animation but does not start it.
     */
    ImageView spinnerImage;
    RotateAnimation spinAnimation;
    /**
     * Set in onPause and never cleared, so the first onResume after creation sees false and any
     * later one sees true and leaves for MainActivity2.
     */
    boolean hasPaused;
    /**
     * Filled lazily by isFirstRun, which runs before anything else in onCreate, so the preferences
     * file is looked up once.
     */
    private SharedPreferences appConfigPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断程序是否第一次运行，如果是第一次运行则展示欢迎页面
        if (isFirstRun()) {
            Intent intent = new Intent(LunchActivity1.this, Welcome.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_lunch);
            initViews();
            loadStartImage();
            scheduleAutoJump();

            // 请求参数控制
            requestAppControl();

            // 请求广告控制
            requestAdConfig();
            requestRemoteImages();
            // 更新欢迎页面日志数
            reportWelcomeCount();
        }

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        startImage = (ImageView) findViewById(R.id.startImage);
        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        skipAdButton = (TextView) findViewById(R.id.skipAdButton);
        spinnerImage = (ImageView) findViewById(R.id.spinnerImage);
        // Rotates about the view centre. At 200 ms per pass with 10 repeats it runs 11 passes,
        // about 2.2 seconds once started, and snaps back to 0 degrees because fill-after is off.
        spinAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RESTART, 0.5f,
                RotateAnimation.RESTART, 0.5f);

        spinAnimation.setDuration(200);
        spinAnimation.setRepeatCount(10);
        spinAnimation.setFillAfter(false);

        skipAdButton.setText("跳过广告");
        skipAdButton.setOnClickListener(new SkipAdClickListener(this));
    }

    /**
     * 显示欢迎页面图片
     */
    private void loadStartImage() {
        SharedPreferences prefs = AppApplication.getApp().getAppConfigFile();
        // Without a config file there is nothing to decide from, so the bundled image is shown.
        if (prefs == null) {
            // 加载本地欢迎页面图片
            startImage.setImageResource(R.mipmap.start_photo);
            return;
        }
        // Defaults to false, so a missing flag means no splash ad and the start-image path below.
        boolean hasAd = prefs.getBoolean(AppConfig.KEY_SPLASH_AD, false);
        // 没有开屏广告时加载欢迎页面图片
        if (!hasAd) {
            // 加载服务器欢迎页面图片
            String appConfig = prefs.getString(AppConfig.KEY_APP_CONFIG, "");
            BaseResult result = BaseResult.parseJsonObject(appConfig);
            APPConfig bean = null;
            // A malformed stored payload is swallowed here and leaves bean null, which falls back
            // to the bundled image below.
            try {
                bean = JSON.parseObject(result.getData(), APPConfig.class);
            } catch (JSONException e) {
            }
            if (bean == null || TextUtils.isEmpty(bean.getApp_start_img())) {
                // 加载本地欢迎页面图片
                startImage.setImageResource(R.mipmap.start_photo);
                return;
            }

            // 加载网络图片
            String imgPath = bean.getApp_start_img();
            // The image is fetched asynchronously, and StartImageLoadListener receives the outcome
            // with this activity as its context.
            ImageLoader.getInstance().displayImage(imgPath, startImage,
                    ImageOptions.getOptionStartScreenImg(), new StartImageLoadListener(this));


        } else {
            showSplashAd();
        }
    }

    /**
     * 请求参数控制
     */
    private void requestAppControl() {
        RequestParams params = new RequestParams();
        CommonParams.addPublicParams1(params);

        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        httpUtils.send(HttpMethod.POST, "http://api.news.example/api/appcontr", params, new AppControlCallback
                (this));
    }

    /**
     * 展示开屏广告
     */
    private void showSplashAd() {
        SplashAdListener2 splashLpCloseListener = new SplashAdListener2(this);
        new SplashAd(this, adContainer, splashLpCloseListener, "YOUR_AD_PLACE_ID", true);
    }

    /**
     * 请求广告控制
     */
    private void requestAdConfig() {
        // Uses a fresh HttpUtils here rather than HttpHelper's no-cache instance, which the other
        // requests in this class use.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        CommonParams.addPublicParams1(params);
        httpUtils.send(HttpMethod.POST, "http://api.news.example/api/adconfig", params, new AdConfigCallback(this));
    }

    /**
     * 通过远程接口更新欢迎页面和广告的图片
     */
    private void requestRemoteImages() {
        // Both GETs send no parameters, and each callback handles its own image independently of
        // the other.
        HttpUtils httpUtils = HttpHelper
                .getHttpUtilsNoCache();
        // 更新欢迎页面图片
        httpUtils.send(HttpMethod.GET, CommonParams.baseUrl, new WelcomeImageCallback(this));
        // 更新广告图片
        httpUtils.send(HttpMethod.GET, CommonParams.adImageUrl, new AdImageCallback(this));
    }

    /**
     * 判断程序是否第一次运行
     */
    private boolean isFirstRun() {
        if (appConfigPrefs == null)
            appConfigPrefs = AppApplication.getApp().getAppConfigFile();
        // Defaults to true, so a missing key counts as a first run.
        return appConfigPrefs.getBoolean(AppConfig.KEY_FIRST_RUN, true);
    }

    /**
     * 延迟3秒自动跳转到主页面
     */
    private void scheduleAutoJump() {
        // The Handler is created on the main thread in onCreate, so AutoJumpTask runs on the UI
        // thread 3000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new AutoJumpTask(this), 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        // True only after an onPause, so the normal first resume stays on this screen until the
        // timer fires.
        if (hasPaused) {
            Intent intent = new Intent(LunchActivity1.this, MainActivity2
                    .class);
            startActivity(intent);
            // 设置切换动画，从右边进入，左边退出
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
        hasPaused = true;
    }

    /**
     * 屏蔽所有按键，包括返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks every key event as handled, so back cannot finish this screen and
        // bypass the jump logic.
        return true;
    }

    /**
     * 欢迎界面计数
     */
    private void reportWelcomeCount() {
        RequestParams params = new RequestParams();
        CommonParams.addPublicParams1(params);

        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        httpUtils.send(HttpMethod.POST, "http://api.news.example/count/welcome", params, new WelcomeCountCallback
                (this));
    }
}
