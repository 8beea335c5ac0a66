package com.evritro.app.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.evritro.app.R;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ChannelUtils;
import com.evritro.app.data.ChannelDatabaseHelper;
import com.evritro.app.util.UserInfoStore;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;

/**
 * Application entry point; holds shared image loaders, the database helper and login state, and
 * exposes itself through getInstance().
 */
public class AppApplication extends Application {

    private static AppApplication instance;
    private static BitmapUtils bitmapUtils, bitmapBig, imgDownload;

    private ChannelDatabaseHelper sqlHelper;
    private UserInfos userInfo;
    private SharedPreferences appConfigFile;

    public void onCreate() {
        super.onCreate();
        // Set before anything else so that static getters called during startup (getInstance,
        // getBitmapUtils) and AppConfig's static initializer see a non-null instance.
        instance = this;
        // Never empty: ChannelUtils falls back to its default channel name.
        String channel = ChannelUtils.getChannelName(AppApplication.this);
        // 百度统计
        StatService.setAppChannel(AppApplication.this, channel, true);
        //友盟统计
        AnalyticsConfig.setChannel(channel);
        // 初始化ImageLoader
        initImageLoader(getApplicationContext());
        // Must run before any activity is created, since the themes and initBitmapUtils read the
        // day-mode flags set here.
        loadAppConfig();
        // API 19 is where FLAG_TRANSLUCENT_STATUS exists; the activities only apply it when these
        // flags are set.
        if (Build.VERSION.SDK_INT >= 19) {
            AppConfig.loggedIn = true;
            AppConfig.isTranslucentStatus = true;
            AppConfig.LOGIN_IN = true;
        }
    }

    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * 初始化配置文件信息
     */
    private void loadAppConfig() {
        SharedPreferences preferences = getAppConfigFile();
        // Day mode is stored under readModeKey by SetActivity; defaults to day on first launch.
        boolean dayMode = preferences.getBoolean(AppConfig.readModeKey, true);
        AppConfig.isDayMode = dayMode;
        AppConfig.isWifiMode = preferences.getBoolean(AppConfig.isWifiKey, false);
        AppConfig.isSummaryMode = preferences.getBoolean(AppConfig.isSummaryKey, false);
        AppConfig.loadState = preferences.getInt(AppConfig.textSizeKey, 1);
    }

    /**
     * Created lazily and closed in onTerminate; onTerminate is not called on real devices, so the
     * helper normally lives as long as the process.
     */
    public ChannelDatabaseHelper getSQLHelper() {
        if (sqlHelper == null) {
            sqlHelper = new ChannelDatabaseHelper(instance);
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
     * The placeholder image depends on the day mode at creation time, so resetConfig clears this
     * instance to let a mode change take effect.
     */
    public static BitmapUtils getBitmapUtils() {
        if (bitmapUtils == null) {
            initBitmapUtils();
        }
        return bitmapUtils;
    }

    public static BitmapUtils getBitmapBig() {
        if (bitmapBig == null) {
            File file = new File(AppConfig.imgCacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            bitmapBig = new BitmapUtils(getInstance(), file.getAbsolutePath());
            bitmapBig.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            bitmapBig.configDefaultLoadFailedImage(R.drawable.default_icon);
            bitmapBig.configDefaultLoadingImage(R.drawable.default_icon);
            bitmapBig.configDefaultReadTimeout(10000);
            bitmapBig.configDefaultCacheExpiry(10);
            bitmapBig.configDefaultConnectTimeout(10000);
        }

        return bitmapBig;
    }

    /** The offline download's loader; service.DownloadNewsService cancels its loads when unbound. */
    public static BitmapUtils getImgDownload() {
        if (imgDownload == null) {
            imgDownload = new BitmapUtils(getInstance(), AppConfig.imgCacheDir);
        }
        return imgDownload;
    }

    /**
     * Timeouts are 10000 ms for both read and connect; both loaders share AppConfig.imgCacheDir as
     * their disk cache.
     */
    private static void initBitmapUtils() {
        File file = new File(AppConfig.imgCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        bitmapUtils = new BitmapUtils(getInstance(), file.getAbsolutePath());
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        if (AppConfig.isDayMode) {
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
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                AppConfig.zhuanqianbaokuFolderName + AppConfig.fileSeparator + AppConfig.imgCacheFolderName);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator()))
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 当前是否已经登录
     */
    public boolean isLogin() {
        // Logged in while a user is set and the stored login was not cancelled (logout sets it).
        return userInfo != null
                && !UserInfoStore.getSharePf().getBoolean(AppConfig.cancelLoginKey, true);
    }

    /**
     * 设置当前登录状态
     */
    public void setLogin(boolean islogin) {
        UserInfoStore.saveSharePf(AppConfig.cancelLoginKey, !islogin);
    }

    /**
     * 清除相应配置， 重新创建
     */
    public void resetConfig() {
        bitmapUtils = null;
    }

    public UserInfos getUserInfo() {
        if (userInfo == null) {
            // The stored flag defaults to true, so with no saved value the user is treated as
            // logged out and userInfo stays null.
            if (!UserInfoStore.getSharePf().getBoolean(AppConfig.cancelLoginKey, true)) {
                userInfo = UserInfoStore.getUserInfo();
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfos userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Id of the current user, or "" when nobody is logged in; sent as the uid request parameter.
     * (No getUserId(): Context already has a hidden int getUserId().)
     */
    public String getUserIdString() {
        UserInfos user = getUserInfo();
        return (user == null || user.getId() == null) ? "" : user.getId();
    }

    public String getUserId_2() {
        return getUserIdString();
    }

    public String getUid() {
        return getUserIdString();
    }

    public String getCurrentUserId() {
        return getUserIdString();
    }

    /**
     * 配置文件
     */
    public SharedPreferences getAppConfigFile() {
        if (appConfigFile == null) {
            appConfigFile = getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
        }
        return appConfigFile;
    }
}
