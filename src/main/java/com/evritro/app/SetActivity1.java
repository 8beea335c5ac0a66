/*
 * Presents the settings in another layout, with views bound by xUtils ViewUtils.inject from the
 * @ViewInject ids. onCreate sets the layout, injects, fills values in refreshSettings and wires
 * clicks in setListeners. onStop saves all four switches and applies the push state. onStart
 * recomputes the cache label from the image cache plus the offline article folder, and the text
 * size label from AppConfig.loadState. onDestroy asks DialogUtils to dismiss its dialog, and
 * switch clicks save at once through saveSwitch, which needs prefs from refreshSettings.
 */
package com.evritro.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UpdateUtils;
import com.evritro.app.view.SetRelativeLayout;
import com.evritro.app.view.SwitchButton;

import java.io.File;

/**
 * 设置页
 */
public class SetActivity1 extends BaseActivity implements View.OnClickListener {
    private SharedPreferences prefs;
    @ViewInject(R.id.option_pull)
    private SwitchButton pullSwitch;
    @ViewInject(R.id.option_wifi)
    private SwitchButton wifiSwitch;
    @ViewInject(R.id.option_summary)
    private SwitchButton summarySwitch;
    @ViewInject(R.id.option_autoVersion)
    private SwitchButton autoVersionSwitch;
    @ViewInject(R.id.option_about)
    private SetRelativeLayout aboutLayout;
    @ViewInject(R.id.option_pingfen)
    private SetRelativeLayout rateLayout;
    @ViewInject(R.id.option_yijian)
    private SetRelativeLayout feedbackLayout;
    @ViewInject(R.id.option_app)
    private SetRelativeLayout appLayout;
    /**
     * This row uses search_btn, which matches the search case in onClick.
     */
    @ViewInject(R.id.search_btn)
    private SetRelativeLayout searchLayout;
    @ViewInject(R.id.option_textsize)
    private SetRelativeLayout textSizeLayout;
    @ViewInject(R.id.option_clear)
    private SetRelativeLayout clearLayout;
    @ViewInject(R.id.clear)
    TextView cacheSizeText;
    @ViewInject(R.id.textView_size)
    TextView textSizeValue;
    @ViewInject(R.id.option_version_size)
    private TextView versionSizeText;
    @ViewInject(R.id.option_vertion)
    private SetRelativeLayout versionLayout;
    @ViewInject(R.id.option_task)
    private SetRelativeLayout taskLayout;
    @ViewInject(R.id.option_message)
    private SetRelativeLayout messageLayout;


    /**
     * Indexed by the stored text size value, which must be 0..4. The default of 1 gives the second
     * label.
     */
    String[] textSizeOptions = {AppApplication.getInstance().getString(R.string.set_textsize_xiao),
            AppApplication.getInstance().getString(R.string.set_textsize_zhong),
            AppApplication.getInstance().getString(R.string.set_textsize_da),
            AppApplication.getInstance().getString(R.string.set_textsize_teda),
            AppApplication.getInstance().getString(R.string.set_textsize_chaoda)};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_page_set);
        setNeedBackGesture(true);
        // Injection must follow setContentView and precede refreshSettings and setListeners, which use
        // the injected fields.
        ViewUtils.inject(this);
        this.refreshSettings();
        this.setListeners();   // 设置监听
    }

    /***
     * 刷新/初刷 设置页面
     */
    private void refreshSettings() {
        TextView textView = (TextView) findViewById(R.id.page_head_title);
        textView.setText(getResources().getString(
                R.string.left_drawer_item_setting));
        // prefs is set here. saveSwitch and showTextSizeDialog read it, so this must run before
        // any click or onStop.
        prefs = this.getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
        textSizeValue.setText(textSizeOptions[prefs.getInt(AppConfig.textSizeKey, 1)]);
        wifiSwitch.setChecked(prefs.getBoolean(AppConfig.isWifiKey, false));
        // 缓存目录大小
        long cacheSize = FileUtils.getFolderSize(new File(AppConfig.imgCacheDir));
        cacheSizeText.setText(cacheSize / 1204 / 1024 / 2 + "MB");
        versionSizeText.setText(DeviceUtils.getVersionName());
        // Defaults when a key is missing: Wi-Fi off, push on, summary off, auto update on.
        pullSwitch.setChecked(prefs.getBoolean(AppConfig.isPullKey, true));
        summarySwitch.setChecked(prefs.getBoolean(AppConfig.isSummaryKey, false));
        autoVersionSwitch.setChecked(prefs.getBoolean(AppConfig.isVersionKey, true));
    }

    /**
     * option_app and option_about get a listener both through findViewById and through the
     * injected fields. setOnClickListener replaces the earlier one, so each ends with one
     * listener.
     */
    private void setListeners() {
        ((SetRelativeLayout) findViewById(R.id.option_app)).setOnClickListener(this);
        ((SetRelativeLayout) findViewById(R.id.option_about)).setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
        autoVersionSwitch.setOnClickListener(this);
        textSizeLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        pullSwitch.setOnClickListener(this);
        summarySwitch.setOnClickListener(this);
        wifiSwitch.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    /**
     * 停止时保存设置
     */
    @Override
    public void onStop() {
        // Runs whenever the screen stops, including when another screen opens on top, so switch
        // states are saved then even though clicks already save them.
        super.onStop();
        if (wifiSwitch != null) {
            saveSwitch(wifiSwitch, AppConfig.isWifiKey);
        }
        if (summarySwitch != null) {
            saveSwitch(summarySwitch, AppConfig.isSummaryKey);
        }
        if (autoVersionSwitch != null) {// 是否自动更新
            saveSwitch(autoVersionSwitch, AppConfig.isVersionKey);
        }
        if (pullSwitch != null) {
            saveSwitch(pullSwitch, AppConfig.isPullKey);
        }
        // Push is turned on or off to match the pull switch at stop time, as the option_pull click
        // also does.
        if (pullSwitch != null) {
            if (pullSwitch.isChecked()) {
                PushManager.getInstance().turnOnPush(this);
            } else {
                PushManager.getInstance().turnOffPush(this);
            }
        }
    }

    /**
     * 设置字号的界面
     */
    private void showTextSizeDialog() {
        // A new SetActivityTextHandler bound to this activity is made for each dialog and passed
        // to DialogUtils with prefs.
        SetActivityTextHandler textHandler = new SetActivityTextHandler(this);
        DialogUtils.showSetTextSize(this, prefs, textHandler);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // 判断是否有缓存
        if ("0MB".equals(cacheSizeText.getText())) {
            // Shown when the label is exactly "0MB", the text onStart writes for anything under 1
            // MiB.
            ToastUtil.makeText(AppApplication.getInstance().getString(R.string.userpagefragment_nocache));
        } else {
            AlertDialog.Builder builder = DialogUtils.getDialog(this,
                    AppApplication.getInstance().getString(R.string.myarcriesactivity_ts),
                    AppApplication.getInstance().getString(R.string.userpagefragment_clearcache),
                    android.R.drawable.ic_dialog_info);
            // ClearCacheDialogListener2, bound to this activity, runs when the user confirms.
            builder.setPositiveButton(
                    AppApplication.getInstance().getString(R.string.confrim),
                    new ClearCacheDialogListener2(this));
            // Showing a dialog on a finishing activity can throw a BadTokenException, so the
            // dialog is skipped then.
            if (!isFinishing()) {
                builder.show();
            }
        }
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
        // commit writes synchronously, and only Wi-Fi and summary are also mirrored into AppConfig
        // flags below.
        editor.commit();
        if (key.equals(AppConfig.isWifiKey)) {
            AppConfig.isWifiMode = switchButton.isChecked();
        } else if (key.equals(AppConfig.isSummaryKey)) {
            AppConfig.isSummaryMode = switchButton.isChecked();
        }
    }

    /**
     * 结束当前Activity时回调
     */
    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy closes the dialog while its window is still attached.
        DialogUtils.dismissDialog();
        super.onDestroy();
    }

    /**
     * 当开始时回调
     */
    @Override
    public void onStart() {
        // onStart runs after onCreate and on every return, so this value replaces the one set in
        // refreshSettings. Integer division by 1048576 (1024×1024) truncates. For example, 1,500,000
        // bytes shows "1MB", and anything under 1 MiB shows "0MB", which clearCache treats as
        // nothing to clear.
        long size = FileUtils.getFolderSize(new File(AppConfig.imgCacheDir));
        // 获取文章缓存目录
        size += FileUtils.getFolderSize(FileUtils.getOffLineFile());
        cacheSizeText.setText(size / 1048576L + "MB");
        // This label comes from AppConfig.loadState rather than prefs, so loadState must hold an
        // index in 0..4.
        textSizeValue.setText(textSizeOptions[AppConfig.loadState]);
        super.onStart();
    }

    /**
     * 跳转到应用市场
     */
    private void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showText(AppApplication.getInstance().getString(R.string.userpagefragment_nomark));
        }
    }

    @Override
    public void onClick(View view) {
        // Here feedback opens HelpActivity, and clearing the cache sends no analytics event.
        switch (view.getId()) {
            case R.id.option_textsize:
                showTextSizeDialog();
                break;
            case R.id.search_btn:
                Intent searchintent = new Intent(SetActivity1.this, SearchActivity.class);
                startActivity(searchintent);
                break;
            case R.id.option_pull:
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
                openMarket();
                break;
            case R.id.option_yijian:
                Intent intent2 = new Intent(this, HelpActivity.class);
                startActivity(intent2);
                break;
        }
    }

}
