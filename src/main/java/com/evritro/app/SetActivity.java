/*
 * Shows and edits app settings: four switches (Wi-Fi mode, summary mode, push, automatic update
 * checks) plus rows that open other screens, a text size dialog, a brightness dialog, cache
 * clearing, day/night mode, market rating and logout. onCreate binds views in initViews, then
 * refreshSettings fills them from the preferences file and sets the prefs field that saveSwitch
 * and the text size dialog read, so it must run before any click. Every registered view sends its
 * click to onClick, which saves a switch at once or opens a dialog or screen. onDestroy saves all
 * four switches again and reapplies push, and toggleDayNight rebuilds the whole view under the new
 * theme.
 */
package com.evritro.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.view.download.DownloadManager;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.StatusBarTintHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UpdateUtils;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.SwitchButton;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 设置页
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handle to the configFileName preferences file. It stays null until refreshSettings runs, and
     * saveSwitch and showTextSizeDialog both read it.
     */
    private SharedPreferences prefs;
    private SwitchButton wifiSwitch, summarySwitch, autoVersionSwitch, pullSwitch;

    private RelativeLayout aboutLayout, logout, rateLayout, versionLayout,
            clearLayout, readModeLayout, feedbackLayout, brightnessLayout;

    /**
     * cacheSizeText shows values like "1.44MB", and clearCache tests that same text, so its format
     * must match the "0MB" check there.
     */
    TextView cacheSizeText, textSizeValue;
    private TextView versionSizeText, readStyleText, logoutText;

    /**
     * Labels are indexed by the stored textSizeKey value, so that value must lie in 0..4. The
     * default of 1 picks the second label. The array is built at construction from the
     * application's string resources.
     */
    String[] textSizeOptions = {
            AppApplication.getInstance().getString(R.string.set_textsize_xiao),
            AppApplication.getInstance().getString(R.string.set_textsize_zhong),
            AppApplication.getInstance().getString(R.string.set_textsize_da),
            AppApplication.getInstance().getString(R.string.set_textsize_teda),
            AppApplication.getInstance().getString(R.string.set_textsize_chaoda)};
    private View appLayout;
    private DownloadManager downloadManager;
    private boolean dayMode;

    /**
     * The value last set on the seek bar, which BrightnessSeekListener saves when the drag ends;
     * the dialog opens at the saved value.
     */
    static int brightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dayMode = AppConfig.isDayMode;
        this.setContentView(R.layout.activity_set1);
        setNeedBackGesture(true);
        TextView textView = (TextView) findViewById(R.id.page_head_title);
        textView.setText(getString(R.string.left_drawer_item_setting));
        // initViews must precede refreshSettings, which writes into the views it binds.
        this.initViews();
        this.refreshSettings();
    }

    /**
     * 绑定控件并设置点击监听
     */
    private void initViews() {
        wifiSwitch = (SwitchButton) findViewById(R.id.option_wifi);
        textSizeValue = (TextView) findViewById(R.id.textView_size);
        cacheSizeText = (TextView) findViewById(R.id.clear);
        versionSizeText = (TextView) findViewById(R.id.option_version_size);
        pullSwitch = (SwitchButton) findViewById(R.id.option_pull);
        summarySwitch = (SwitchButton) findViewById(R.id.option_summary);
        autoVersionSwitch = (SwitchButton) findViewById(R.id.option_autoVersion);
        aboutLayout = (RelativeLayout) findViewById(R.id.option_about);
        // This field holds the option_textsize row, whose click opens the text size dialog in
        // onClick. Logout is handled by logoutText.
        logout = (RelativeLayout) findViewById(R.id.option_textsize);
        brightnessLayout = (RelativeLayout) findViewById(R.id.option_liangdu);
        rateLayout = (RelativeLayout) findViewById(R.id.option_pingfen);
        versionLayout = (RelativeLayout) findViewById(R.id.option_vertion);
        clearLayout = (RelativeLayout) findViewById(R.id.option_clear);
        readModeLayout = (RelativeLayout) findViewById(R.id.option_readmode);
        readStyleText = (TextView) findViewById(R.id.readStyle);
        feedbackLayout = (RelativeLayout) findViewById(R.id.option_yijian);
        logoutText = (TextView) findViewById(R.id.tv_usercancel);
        // The logout entry is shown only while AppApplication reports a logged-in user. This is
        // checked each time initViews runs.
        if (AppApplication.getInstance().isLogin()) {
            logoutText.setVisibility(View.VISIBLE);//已登录才有注销
        } else {
            logoutText.setVisibility(View.GONE);
        }
        appLayout = findViewById(R.id.option_app);
        downloadManager = DownloadManager.getInstance();

        // option_save and option_search have no fields, so their listeners are set straight on the
        // found views.
        findViewById(R.id.option_save).setOnClickListener(this);
        findViewById(R.id.option_search).setOnClickListener(this);
        logoutText.setOnClickListener(this);


        aboutLayout.setOnClickListener(this);
        autoVersionSwitch.setOnClickListener(this);
        logout.setOnClickListener(this);
        brightnessLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        pullSwitch.setOnClickListener(this);
        summarySwitch.setOnClickListener(this);
        wifiSwitch.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        readModeLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
    }

    /**
     * 刷新/初刷 设置页面
     */
    private void refreshSettings() {
        if (AppConfig.isDayMode) {
            readStyleText.setText(AppApplication.getInstance().getString(R.string.action_day_mode));
        } else {
            readStyleText.setText(
                    AppApplication.getInstance().getString(R.string.action_night_mode));
        }
        // prefs is first set here. saveSwitch and showTextSizeDialog depend on it, so this must
        // run before any click is handled.
        prefs = this.getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
        // The stored index picks the label. A value outside 0..4 would throw
        // ArrayIndexOutOfBoundsException.
        textSizeValue.setText(textSizeOptions[prefs.getInt(AppConfig.textSizeKey, 1)]);
        // Defaults when a key is missing: Wi-Fi off, push on, summary off, auto update on.
        // onDestroy writes all four back.
        wifiSwitch.setChecked(prefs.getBoolean(AppConfig.isWifiKey, false));

        // 计算缓存目录大小
        final double folderSize = FileUtils.getFolderSize(new File(AppConfig.appExternalDir));
        // Converts bytes to MB rounded up to two decimals. For example, 1,500,000 bytes is
        // 1.4305... MB and shows as "1.44MB"; an empty cache shows "0MB", which clearCache checks.
        final String sizeMb = new BigDecimal(folderSize / 1024.0 / 1024.0).setScale(2, RoundingMode.UP)
                .stripTrailingZeros().toPlainString();
        cacheSizeText.setText(sizeMb + "MB");

        versionSizeText.setText(DeviceUtils.getVersionName());
        pullSwitch.setChecked(prefs.getBoolean(AppConfig.isPullKey, true));
        summarySwitch.setChecked(prefs.getBoolean(AppConfig.isSummaryKey, false));
        autoVersionSwitch.setChecked(prefs.getBoolean(AppConfig.isVersionKey, true));
        prefs.getBoolean(AppConfig.isHuTuiKey, false);
        appLayout.setVisibility(View.GONE);
    }

    /**
     * 设置字号的界面
     */
    private void showTextSizeDialog() {
        // A new SetHandler bound to this activity is made each time the dialog opens and is passed
        // to DialogUtils with prefs.
        SetHandler setHandler = new SetHandler(this);
        DialogUtils.showSetTextSize(SetActivity.this, prefs, setHandler);
    }

    @Override
    protected void onDestroy() {
        // The null checks cover an activity destroyed before initViews bound the switches. Each
        // save commits, and for Wi-Fi and summary it also updates the AppConfig flags.
        if (wifiSwitch != null) {
            saveSwitch(wifiSwitch, AppConfig.isWifiKey);
        }
        if (summarySwitch != null) {
            saveSwitch(summarySwitch, AppConfig.isSummaryKey);
        }
        if (autoVersionSwitch != null) {
            saveSwitch(autoVersionSwitch, AppConfig.isVersionKey);
        }
        if (pullSwitch != null) {
            saveSwitch(pullSwitch, AppConfig.isPullKey);
            // Push is switched to match the pull switch as it stands at destroy time, the same as
            // the option_pull click does.
            if (pullSwitch.isChecked()) {
                PushManager.getInstance().turnOnPush(this);
            } else {
                PushManager.getInstance().turnOffPush(this);
            }
        }
        super.onDestroy();
    }

    /**
     * 保存设置
     *
     * @param switchButton 滑动的Button
     * @param key          保存的KEY
     */
    private void saveSwitch(SwitchButton switchButton, String key) {
        SharedPreferences.Editor editor;
        editor = prefs.edit();
        editor.putBoolean(key, switchButton.isChecked());
        // commit writes synchronously and returns once stored, so the value is on disk before the
        // AppConfig flags below change.
        editor.commit();
        // Only Wi-Fi and summary have in-memory mirrors in AppConfig; pull and auto-version are
        // only persisted. For example, turning Wi-Fi on stores true under isWifiKey and sets
        // AppConfig.isWifiMode to true.
        if (key.equals(AppConfig.isWifiKey)) {
            AppConfig.isWifiMode = switchButton.isChecked();
        } else if (key.equals(AppConfig.isSummaryKey)) {
            AppConfig.isSummaryMode = switchButton.isChecked();
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The decision comes from the shown label, not the disk. Only the exact text "0MB" counts
        // as empty, so "0.01MB" still offers to clear.
        if ("0MB".equals(cacheSizeText.getText())) {
            ToastUtil.makeText(AppApplication.getInstance().getString(R.string.userpagefragment_nocache));
        } else {
            AlertDialog.Builder builder = DialogUtils.getDialog(this,
                    AppApplication.getInstance().getString(R.string.myarcriesactivity_ts),
                    AppApplication.getInstance().getString(R.string.userpagefragment_clearcache),
                    android.R.drawable.ic_dialog_info);
            // ClearCacheDialogListener, bound to this activity, runs when the user confirms. Only
            // a positive button is added here.
            builder.setPositiveButton(
                    AppApplication.getInstance().getString(R.string.confrim),
                    new ClearCacheDialogListener(this));
            // Showing a dialog on a finishing activity can throw a BadTokenException, so the
            // dialog is skipped then.
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

    /**
     * 跳转到应用市场
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showText(AppApplication.getInstance().getString(R.string.userpagefragment_nomark));
        }
    }


    /**
     * Flips the day/night flag, saves it under readModeKey in the app config file and updates
     * AppConfig.isDayMode at once, then rebuilds the screen so the new theme applies.
     */
    private void toggleDayNight() {// 保存当前日夜模式到app配置
        SharedPreferences.Editor mAppConfigEditor = AppApplication.getInstance().getAppConfigFile().edit();
        if (AppConfig.isDayMode) {
            mAppConfigEditor.putBoolean(AppConfig.readModeKey, false);
            AppConfig.isDayMode = false;
            readStyleText.setText(AppApplication.getInstance().getString(R.string.action_night_mode));
        } else {
            mAppConfigEditor.putBoolean(AppConfig.readModeKey, true);
            AppConfig.isDayMode = true;
            readStyleText.setText(AppApplication.getInstance().getString(R.string.set_day_night));
        }
        mAppConfigEditor.commit();

        // setTheme only affects views inflated afterwards, so applyTheme must come before
        // setContentView below.
        this.applyTheme();
        AppApplication.getInstance().resetConfig();// 重刷资源
        // 重新加载View
        this.setContentView(R.layout.activity_set1);
        // setContentView drops every old view, so the title, view fields, listeners and values are
        // all set again. refreshSettings also rewrites the mode label set above, from the new
        // AppConfig.isDayMode.
        TextView textView = (TextView) findViewById(R.id.page_head_title);
        textView.setText(getString(R.string.left_drawer_item_setting));
        this.initViews();
        this.refreshSettings();
    }

    private void applyTheme() {// 主题
        // Tinting needs both the global AppConfig flag and this activity's statusBarTint;
        // otherwise only the theme changes. Day picks AppThemeDefault and title_bule_day, night
        // picks AppThemeNight and title_bule_night.
        if (AppConfig.isTranslucentStatus && statusBarTint) {
            // 设置透明的状态栏
            setTranslucentStatusBar(true);
            // 把TitleBar 变色
            StatusBarTintHelper systemBarTintManager = new StatusBarTintHelper(
                    this);

            systemBarTintManager.setStatusBarTintEnabled(true);
            if (AppConfig.isDayMode) {
                this.setTheme(R.style.AppThemeDefault);
                systemBarTintManager.setStatusBarTintResource(R.color.title_bule_day);
            } else {
                this.setTheme(R.style.AppThemeNight);
                systemBarTintManager
                        .setStatusBarTintResource(R.color.title_bule_night);
            }
        } else {
            if (AppConfig.isDayMode) {
                this.setTheme(R.style.AppThemeDefault);
            } else {
                this.setTheme(R.style.AppThemeNight);
            }
        }
    }

    /**
     * 透明状态栏
     */
    @TargetApi(19)
    private void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // FLAG_TRANSLUCENT_STATUS exists from API 19, hence the TargetApi annotation.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets only this bit and AND with its complement clears only it, leaving other window
        // flags unchanged. setAttributes then applies the change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each case matches a view registered in initViews with this
        // activity as listener.
        switch (view.getId()) {
            case R.id.option_save:
                Intent intent1 = new Intent(this, SaveActivity.class);
                startActivity(intent1);
                break;
            case R.id.option_textsize:
                showTextSizeDialog();
                break;
            case R.id.option_pull:
                // Saves first, then turns push on or off right away, so the change applies without
                // waiting for onDestroy.
                saveSwitch(pullSwitch, AppConfig.isPullKey);
                if (pullSwitch.isChecked()) {
                    PushManager.getInstance().turnOnPush(this);
                } else {
                    PushManager.getInstance().turnOffPush(this);
                }
                break;
            case R.id.option_wifi:
                saveSwitch(wifiSwitch, AppConfig.isWifiKey);
                break;
            case R.id.option_summary:
                saveSwitch(summarySwitch, AppConfig.isSummaryKey);
                break;
            case R.id.option_clear:
                clearCache();
                // The analytics event is sent on every tap of the clear row, even when clearCache
                // only shows the nothing-to-clear toast.
                StatService.onEvent(this, "1004", "清除缓存",
                        1);
                break;

            case R.id.option_readmode:
                toggleDayNight();
                break;
            case R.id.option_vertion:
                UpdateUtils.checkVertion(this, true);
                break;
            case R.id.option_autoVersion:
                saveSwitch(autoVersionSwitch, AppConfig.isVersionKey);
                break;
            case R.id.option_about:
                Intent intent = new Intent(this, AboutProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.option_pingfen:
                rateApp();
                break;
            case R.id.option_yijian:
                Intent intent2 = new Intent(this,
                        UFeedBackActivity.class);
                startActivity(intent2);
                break;
            case R.id.option_app:
                startActivity(new Intent(this, AppHuTuiActivity.class));
                break;
            case R.id.option_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.option_liangdu:
                showBrightnessDialog();
                break;
            case R.id.tv_usercancel:
                logoutUser();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the in-memory login flag and user info and stores cancel_login as true. It then sets
     * RESULT_OK with an intent naming MainActivitying and goes back, so a caller that started this
     * screen for a result receives it.
     */
    private void logoutUser() {
        AppApplication.getInstance().setLogin(false);
        AppApplication.getInstance().setUserInfo(null);
        UserInfoStore.saveSharePf("cancel_login", true);
        setResult(RESULT_OK, new Intent(this, MainActivitying.class));
        onBackPressed();
    }

    private void showBrightnessDialog() {
        View view = currentActivity.getLayoutInflater().inflate(R.layout.dialog_liangdu, null);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.light_seekBar);
        TextView shareCancel = (TextView) view.findViewById(R.id.share_cancel);
        seekBar.setOnSeekBarChangeListener(brightnessListener);
        // The seek bar starts at the saved screenBrightnessKey value. When that key is absent it
        // uses the static brightness field, which is 0 before any drag in this process.
        seekBar.setProgress(AppApplication.getInstance().getAppConfigFile().getInt(AppConfig.screenBrightnessKey, brightness));
        shareCancel.setOnClickListener(new DismissNoBianListener(this));
        DialogManager.getInstance().showNoBianDialog(this, view);
    }

    /**
     * One listener is created with the activity and reused by every brightness dialog opened
     * later.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new BrightnessSeekListener(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
