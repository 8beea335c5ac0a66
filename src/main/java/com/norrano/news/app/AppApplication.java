package com.norrano.news.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.norrano.news.R;
import com.norrano.news.ad.AdConfigParser;
import com.norrano.news.ad.gdt.NativeAdManager;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.ChannelUtils;
import com.norrano.news.common.ImageOptions;
import com.norrano.news.db.ContextHolder;
import com.norrano.news.utils.NetworkUtil;
import com.norrano.news.utils.UserInfoUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;

/**
 * Application entry point; holds shared image loaders, the database helper, login state and the ad
 * managers, and exposes itself through getApp().
 */
public class AppApplication extends Application {

    private static AppApplication instance;
    private static BitmapUtils bitmapUtils, bitmapBig;

    private static BitmapUtils imgDownloader;

    private ContextHolder sqlHelper;
    private UserInfo userInfo;
    private boolean login = false;
    private SharedPreferences appConfigFile;
    private NativeAdManager gdtNativeAdManagerListSmall, gdtNativeAdManagerListBig, gdtNativeAdManagerDetailSmall;

    public void onCreate() {
        super.onCreate();
        // Set before anything else so that static getters called during startup (getApp,
        // getBitmapUtils) see a non-null instance.
        instance = this;
        String channel = ChannelUtils.getChannelName(AppApplication.this);
        if (TextUtils.isEmpty(channel)) {
            // An empty or missing channel name would reach both analytics SDKs unchanged; this
            // fallback keeps them always given a value.
            channel = "channel_default";
        }
        // 百度统计
        StatService.setAppChannel(AppApplication.this, channel, true);
        //友盟统计
        AnalyticsConfig.setChannel(channel);
        // 初始化数据报告崩溃
        initCatchExcep();
        // 初始化ImageLoader
        initImageLoader(getApplicationContext());
        // Must run before any BaseActivity is created, since applyTheme and initBitmapUtils read
        // AppConfig.dayMode set here.
        loadAppConfig();
        startInitTask();
        AppConfig.useNativeShare = false;
        // API 19 is where FLAG_TRANSLUCENT_STATUS exists; BaseActivity only applies it when this
        // flag is set.
        if (Build.VERSION.SDK_INT >= 19) {
            AppConfig.translucentStatusSupported = true;
        }
    }

    public static AppApplication getApp() {
        return instance;
    }

    /**
     * 初始化配置文件信息
     */
    private void loadAppConfig() {
        SharedPreferences preferences = getAppConfigFile();
        // Defaults apply on first launch when no key is stored yet: text size 1, images and full
        // traffic on, day mode on.
        AppConfig.textSize = preferences.getInt(AppConfig.KEY_TEXT_SIZE, 1);
        AppConfig.noImageMode = preferences.getBoolean(AppConfig.KEY_NO_IMAGE_MODE, false);
        AppConfig.saveTrafficMode = preferences.getBoolean(AppConfig.KEY_SAVE_TRAFFIC_MODE, false);
        //设置初始网络状态
        AppConfig.networkType = NetworkUtil.getNetworkType();
        AppConfig.dayMode = preferences.getBoolean(AppConfig.KEY_DAY_MODE, true);
    }

    /**
     * Created lazily and closed in onTerminate; onTerminate is not called on real devices, so the
     * helper normally lives as long as the process.
     */
    public ContextHolder getSQLHelper() {
        if (sqlHelper == null) {
            sqlHelper = new ContextHolder(instance);
        }
        return sqlHelper;
    }

    @Override
    public void onTerminate() {
        if (sqlHelper != null) {
            sqlHelper.close();
        }
        super.onTerminate();
    }

    /**
     * The placeholder image depends on dayMode at creation time, so resetConfig clears this
     * instance to let a mode change take effect.
     */
    public static BitmapUtils getBitmapUtils() {
        if (bitmapUtils == null) {
            initBitmapUtils();
        }
        return bitmapUtils;
    }

    public static BitmapUtils getImgDownload() {
        // AppConfig.resetImgDownload forces a rebuild on the next call; it is cleared once the new
        // instance is configured.
        if (imgDownloader == null || AppConfig.resetImgDownload) {
            File file = new File(AppConfig.bitmapCacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            imgDownloader = new BitmapUtils(getApp(), file.getAbsolutePath());
            imgDownloader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            imgDownloader.configDefaultLoadFailedImage(R.drawable.night_bg_img_default);
            imgDownloader.configDefaultLoadingImage(R.drawable.night_bg_img_default);
            imgDownloader.configDefaultReadTimeout(10000);
            imgDownloader.configDefaultCacheExpiry(10);
            imgDownloader.configDefaultConnectTimeout(10000);
            imgDownloader.configThreadPoolSize(5);
            AppConfig.resetImgDownload = false;
        }

        return imgDownloader;
    }

    public static BitmapUtils getBitmapBig() {
        if (bitmapBig == null) {
            File file = new File(AppConfig.bitmapCacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            bitmapBig = new BitmapUtils(getApp(), file.getAbsolutePath());
            bitmapBig.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            bitmapBig.configDefaultLoadFailedImage(R.drawable.default_icon);
            bitmapBig.configDefaultLoadingImage(R.drawable.default_icon);
            bitmapBig.configDefaultReadTimeout(10000);
            bitmapBig.configDefaultCacheExpiry(10);
            bitmapBig.configDefaultConnectTimeout(10000);
        }

        return bitmapBig;
    }

    /**
     * Timeouts are 10000 ms for both read and connect; all three loaders share
     * AppConfig.bitmapCacheDir as their disk cache.
     */
    private static void initBitmapUtils() {
        File file = new File(AppConfig.bitmapCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        bitmapUtils = new BitmapUtils(getApp(), file.getAbsolutePath());
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        if (AppConfig.dayMode) {
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.night_bg_img_default);
            bitmapUtils.configDefaultLoadingImage(R.drawable.night_bg_img_default);
        } else {
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.night_pic_vor_bg);
            bitmapUtils.configDefaultLoadingImage(R.drawable.night_pic_vor_bg);
        }
        bitmapUtils.configDefaultReadTimeout(10000);
        bitmapUtils.configDefaultConnectTimeout(10000);
        bitmapUtils.configDefaultCacheExpiry(10);
        bitmapUtils.configThreadPoolSize(5);
    }

    public void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, AppConfig.imageLoaderCacheDir);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .discCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.a.a.b.c())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(300).diskCache(new com.nostra13.universalimageloader.a.a.a.b(cacheDir))
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 当前是否已经登录
     */
    public boolean isLogin() {
        // Both are required: setLogin(true) alone does not count as logged in until a UserInfo
        // exists.
        return (login && userInfo != null);
    }

    /**
     * 设置当前登录状态
     */
    public void setLogin(boolean islogin) {
        this.login = islogin;
    }

    /**
     * app出现异常
     */
    public void initCatchExcep() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    private void startInitTask() {
        new InitTask(this).start();
    }

    /**
     * 清除相应配置， 重新创建
     */
    public void resetConfig() {
        bitmapUtils = null;
        ImageOptions.reset();
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // The stored flag defaults to true, so with no saved value the user is treated as
            // logged out and userInfo stays null.
            if (!UserInfoUtils.getSharePf().getBoolean("cancel_login", true)) {
                userInfo = UserInfoUtils.getUserInfo(UserInfoUtils.getSharePf());
                login = true;
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 配置文件
     */
    public SharedPreferences getAppConfigFile() {
        if (appConfigFile == null) {
            appConfigFile = getSharedPreferences(AppConfig.CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        }
        return appConfigFile;
    }

    /**
     * Only the list-big and detail-small managers are preloaded, two ads each, and only when their
     * ad slot is switched on.
     */
    public void preLoadGdtNativeAd() {
        if (AdConfigParser.getInstance().getAdOpen("1001")) {
            gdtNativeAdManagerListBig.loadNativeAdList(2);
        }
        if (AdConfigParser.getInstance().getAdOpen("1003")) {
            gdtNativeAdManagerDetailSmall.loadNativeAdList(2);
        }
    }

    public NativeAdManager getGdtNativeAdManagerListSmall() {
        return gdtNativeAdManagerListSmall;
    }

    public NativeAdManager getGdtNativeAdManagerListBig() {
        return gdtNativeAdManagerListBig;
    }


    public NativeAdManager getGdtNativeAdManagerDetailSmall() {
        return gdtNativeAdManagerDetailSmall;
    }
}
