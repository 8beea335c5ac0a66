/*
 * An alternative settings screen whose view fields are bound by xUtils ViewInject annotations
 * instead of findViewById. It shows the same switch, text size, cache and version values from
 * SETTING_PREFS. It saves each switch on every click and again whenever the screen stops, and
 * refreshes the cache size and text size label each time it starts. Its rows open about, help,
 * search or the store page, run an update check, or clear the cache after confirmation.
 */
package com.norrano.news;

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
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.AppInfo;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.NetworkUtil;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.SetRelativeLayout;
import com.norrano.news.view.SwitchButton;

import java.io.File;

/**
 * 设置界面
 * 
 */
public class SetActivity1 extends BaseActivity implements View.OnClickListener {

	// 应用程序版本号
	@ViewInject(R.id.tv_version)
	private TextView versionText;
	// 字体大小
	@ViewInject(R.id.language_text)
	TextView sizeText;
	@ViewInject(R.id.cache_size_text)
	TextView cacheSizeText;
	// 开关控件
	@ViewInject(R.id.push_change)
	private SwitchButton pushSwitch;
	@ViewInject(R.id.sound_change)
	private SwitchButton soundSwitch;
	@ViewInject(R.id.vibrate_change)
	private SwitchButton vibrateSwitch;
	@ViewInject(R.id.auto_change)
	private SwitchButton autoSwitch;
	// 功能列表
	@ViewInject(R.id.about)
	private SetRelativeLayout aboutLayout;
	@ViewInject(R.id.language_layout)
	private SetRelativeLayout languageLayout;
	@ViewInject(R.id.rate_update_layout)
	private SetRelativeLayout rateLayout;
	@ViewInject(R.id.feedback_layout)
	private SetRelativeLayout helpLayout;
	@ViewInject(R.id.account_layout)
	private SetRelativeLayout accountLayout;
	@ViewInject(R.id.share_layout)
	private SetRelativeLayout shareLayout;
	@ViewInject(R.id.text_size_layout)
	private SetRelativeLayout textSizeLayout;
	@ViewInject(R.id.clear_cache_layout)
	private SetRelativeLayout clearCacheLayout;
	@ViewInject(R.id.checkout_update_layout)
	private SetRelativeLayout checkUpdateLayout;
	@ViewInject(R.id.search_layout)
	private SetRelativeLayout searchLayout;
	private SharedPreferences prefs;
	String[] sizeOptions = new String[] { 
			AppApplication.getApp().getString(R.string.size_superbig),
			AppApplication.getApp().getString(R.string.size_big),
			AppApplication.getApp().getString(R.string.size_middle),
			AppApplication.getApp().getString(R.string.size_small),
			AppApplication.getApp().getString(R.string.size_supersmall) };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		setNeedBackGesture(true);
		// inject must follow setContentView, because the annotated fields are looked up in the
		// inflated layout. loadSettings and initListeners would otherwise reach null fields.
		ViewUtils.inject(this);
		loadSettings();
		initListeners();
	}

	private void loadSettings() {
		((TextView) this.findViewById(R.id.tv_title)).setText(this.getResources().getString(R.string.set));
		prefs = getSharedPreferences(AppConfig.SETTING_PREFS, Context.MODE_PRIVATE);
		// The stored index, default 1, selects a label from sizeOptions, so it must be 0 to 4.
		sizeText.setText(sizeOptions[prefs.getInt(AppConfig.KEY_TEXT_SIZE, 1)]);
		soundSwitch.setChecked(prefs.getBoolean(AppConfig.KEY_SOUND, false));
		long cache = FileUtils.getFolderSize(new File(AppConfig.CACHE_PATH));
		// onStart runs after onCreate and overwrites this label before the screen is shown. Its
		// figure also counts the offline folder.
		cacheSizeText.setText(cache / (1024 * 1024) / 2 + "MB");
		versionText.setText(AppInfo.getVersionName());
		
		pushSwitch.setChecked(prefs.getBoolean(AppConfig.KEY_PUSH, true));
		vibrateSwitch.setChecked(prefs.getBoolean(AppConfig.KEY_VIBRATE, false));
		autoSwitch.setChecked(prefs.getBoolean(AppConfig.KEY_AUTO, true));
	}

	private void initListeners() {
		((SetRelativeLayout) this.findViewById(R.id.account_layout))
		.setOnClickListener(this);
		((SetRelativeLayout) this.findViewById(R.id.about))
				.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		autoSwitch.setOnClickListener(this);
		textSizeLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		pushSwitch.setOnClickListener(this);
		vibrateSwitch.setOnClickListener(this);
		soundSwitch.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		languageLayout.setOnClickListener(this);
		// The account, share and language rows get listeners, but onClick has no case for their
		// ids, so tapping them does nothing.
		searchLayout.setOnClickListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// 保存设置状态
		if (soundSwitch != null) {
			saveSwitch(soundSwitch, AppConfig.KEY_SOUND);
		}
		if (vibrateSwitch != null) {
			saveSwitch(vibrateSwitch, AppConfig.KEY_VIBRATE);
		}
		if (autoSwitch != null) {
			saveSwitch(autoSwitch, AppConfig.KEY_AUTO);
		}
		if (pushSwitch != null) {
			saveSwitch(pushSwitch, AppConfig.KEY_PUSH);
		}
		if (pushSwitch != null) {
			if (pushSwitch.isChecked()) {
				PushManager.getInstance().turnOnPush(this);
			} else {
				PushManager.getInstance().turnOffPush(this);
			}
		}
	}

	/**
	 * 字体大小
	 */
	private void showTextSizeDialog() {
		// TextSizeCallback2 is given this activity. prefs is set in loadSettings before any click
		// can reach here.
		TextSizeCallback2 callback = new TextSizeCallback2(this);
		DialogUtils.showSetTextSize(this, prefs, callback);
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// Relies on the label from onStart: under 1 MB of cache shows "0MB" and gives only a "no
		// cache" toast.
		if ("0MB".equals(cacheSizeText.getText())) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.no_cache));
		} else {
			AlertDialog.Builder dialog = DialogUtils.getDialog(this, 
					AppApplication.getApp().getString(R.string.warning),
					AppApplication.getApp().getString(R.string.clear_message), 
					android.R.drawable.ic_dialog_info);
			dialog.setPositiveButton(
					AppApplication.getApp().getString(R.string.ok),
					new ClearCacheConfirm2(this));
			if (!isFinishing()) {
				dialog.show();
			}
		}
	}

	/**
	 * 保存设置状态
	 * 
	 * @param switcher
	 * @param key
	 */
	private void saveSwitch(SwitchButton switcher, String key) {
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(key, switcher.isChecked());
		e.commit();
		if (key.equals(AppConfig.KEY_SOUND)) {
			AppConfig.isSoundOn = switcher.isChecked();
		} else if (key.equals(AppConfig.KEY_VIBRATE)) {
			AppConfig.isVibrateOn = switcher.isChecked();
		}
	}

	@Override
	public void onDestroy() {
		// Asks DialogUtils to dismiss its dialog before the activity is torn down.
		DialogUtils.dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		long cache = FileUtils.getFolderSize(new File(AppConfig.CACHE_PATH))
				+ FileUtils.getFolderSize(FileUtils.getOffLineFile());
		cacheSizeText.setText(cache / (1024 * 1024) + "MB");
		// Uses AppConfig.textSizeIndex rather than the stored preference. That index must also be
		// 0 to 4.
		sizeText.setText(sizeOptions[AppConfig.textSizeIndex]);
		super.onStart();
	}

	private void openMarket() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showText(AppApplication.getApp().getString(R.string.open_market_error));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about:
			this.startActivity(new Intent(this, AboutProtocolActivity.class));
			break;
		case R.id.text_size_layout:// 设置字体大小
			showTextSizeDialog();
			break;
		case R.id.checkout_update_layout:// 检查版本升级
			NetworkUtil.checkVertion(this, true);
			break;
		case R.id.rate_update_layout:// 给应用评分
			openMarket();
			break;
		case R.id.feedback_layout:
			// In this screen the feedback row opens HelpActivity.
			this.startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.clear_cache_layout:
			clearCache();
			break;
		case R.id.push_change: // 是否开启推送
			saveSwitch(pushSwitch, AppConfig.KEY_PUSH);
			if (pushSwitch.isChecked()) {
				PushManager.getInstance().turnOnPush(this);
			} else {
				PushManager.getInstance().turnOffPush(this);
			}
			break;
		case R.id.sound_change: // 声音设置
			saveSwitch(soundSwitch, AppConfig.KEY_SOUND);
			break;
		case R.id.vibrate_change: // 震动設置
			saveSwitch(vibrateSwitch, AppConfig.KEY_VIBRATE);
			break;
		case R.id.auto_change:
			saveSwitch(autoSwitch, AppConfig.KEY_AUTO);
			break;
		case R.id.search_layout:
			this.startActivity(new Intent(this, SearchActivity.class));
			break;
		}
	}
}
