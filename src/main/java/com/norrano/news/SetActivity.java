/*
 * Shows and edits app settings: switches for sound, vibration, push and an "auto" option, plus
 * text size, cache size, version and a day/night reading mode. Switch states live in the
 * SETTING_PREFS preferences. saveSwitch writes them on every click and again in onDestroy, mirrors
 * sound and vibration into AppConfig flags, and the push choice is passed on to PushManager. Night
 * mode is stored in a different preferences file and applied by re-theming and re-inflating this
 * screen; on back it is reported to the caller if it differs from the value at start. initViews
 * must run before loadSettings, which fills the views that initViews finds.
 */
package com.norrano.news;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.AppInfo;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.NetworkUtil;
import com.norrano.news.utils.StatusBarHelper;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.SwitchButton;

import java.io.File;

public class SetActivity extends BaseActivity implements View.OnClickListener {
	private TextView versionText;// 应用程序版本号
	TextView languageText;// 字体大小显示
	TextView cacheSizeText;// 缓存大小显示
	// 开关控件
	private SwitchButton soundSwitch, pushSwitch, vibrateSwitch, autoSwitch;
	private SharedPreferences prefs;
	private RelativeLayout textSizeLayout, clearCacheLayout, checkUpdateLayout, rateLayout, 
							aboutLayout, feedbackLayout, nightModeLayout;
	private TextView nightModeText;
	private boolean originalNightMode;//原始的阅读模式：false-白天模式；true-夜间模式
	/**
	 * The labels run from largest to smallest. The stored KEY_TEXT_SIZE value is used as an index
	 * into this array, so it must be 0 to 4.
	 */
	String[] sizeOptions = new String[] { 
			AppApplication.getApp().getString(R.string.size_superbig),
			AppApplication.getApp().getString(R.string.size_big),
			AppApplication.getApp().getString(R.string.size_middle),
			AppApplication.getApp().getString(R.string.size_small),
			AppApplication.getApp().getString(R.string.size_supersmall) };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured before anything can toggle the mode, so onBackPressed can tell whether it
		// changed.
		originalNightMode = AppConfig.isNightMode;
		setContentView(R.layout.set_activity);
		setNeedBackGesture(true);
		((TextView) this.findViewById(R.id.tv_title))
				.setText(this.getString(R.string.set));
		initViews();
		loadSettings();
	}
	
	private void initViews() {
		soundSwitch = (SwitchButton) findViewById(R.id.sound_change);
		languageText = (TextView) findViewById(R.id.language_text);
		cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
		versionText = (TextView) findViewById(R.id.tv_version);

		pushSwitch = (SwitchButton) findViewById(R.id.push_change);
		vibrateSwitch = (SwitchButton) findViewById(R.id.vibrate_change);
		autoSwitch = (SwitchButton) findViewById(R.id.auto_change);
		aboutLayout = (RelativeLayout) findViewById(R.id.about);

		textSizeLayout = (RelativeLayout) findViewById(R.id.text_size_layout);
		rateLayout = (RelativeLayout) findViewById(R.id.rate_update_layout);
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.checkout_update_layout);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
		nightModeLayout = (RelativeLayout) findViewById(R.id.layout_night_mode);
		nightModeText = (TextView) findViewById(R.id.tv_night_mode);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);

		findViewById(R.id.my_collection_layout).setOnClickListener(this);
		findViewById(R.id.left_top_button).setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		autoSwitch.setOnClickListener(this);
		textSizeLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		pushSwitch.setOnClickListener(this);
		vibrateSwitch.setOnClickListener(this);
		soundSwitch.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		nightModeLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}
	

	private void loadSettings() {
		// The label names the mode a tap would switch to: day_mode while night mode is on,
		// night_mode otherwise.
		if(AppConfig.isNightMode){
			nightModeText.setText(AppApplication.getApp().getString(R.string.day_mode));
		}else{
			nightModeText.setText(AppApplication.getApp().getString(R.string.night_mode));
		}

		prefs = getSharedPreferences(AppConfig.SETTING_PREFS, Context.MODE_PRIVATE);
		// A missing value defaults to index 1, the size_big label.
		languageText.setText(sizeOptions[prefs.getInt(AppConfig.KEY_TEXT_SIZE, 1)]);
		soundSwitch.setChecked(prefs.getBoolean(AppConfig.KEY_SOUND, false));
		// The cache is the cache folder plus the offline folder. The byte total is integer-divided
		// by 1,048,576, so 1,572,864 bytes shows "1MB" and anything under 1 MB shows "0MB".
		// clearCache reads "0MB" as nothing to clear.
		long cache = FileUtils.getFolderSize(new File(AppConfig.CACHE_PATH))
				+ FileUtils.getFolderSize(FileUtils.getOffLineFile());
		cacheSizeText.setText( cache / (1024 * 1024) + "MB");
		versionText.setText(AppInfo.getVersionName());

		// When no value has been saved, push and auto default to on, and sound and vibration
		// default to off.
		pushSwitch.setChecked(prefs.getBoolean(AppConfig.KEY_PUSH, true));
		vibrateSwitch.setChecked(prefs.getBoolean(AppConfig.KEY_VIBRATE, false));
		autoSwitch.setChecked(prefs.getBoolean(AppConfig.KEY_AUTO, true));
	}

	/**
	 * 设置字体大小
	 */
	private void showTextSizeDialog() {
		// The callback is given this activity so the dialog's choice can be reflected here. prefs
		// must already have been loaded by loadSettings.
		TextSizeCallback callback = new TextSizeCallback(this);
		DialogUtils.showSetTextSize(this, prefs, callback);
	}

	@Override
	protected void onDestroy() {
		// The null checks cover a destroy that happens before initViews has bound the switches.
		// Each switch is saved again and the push state re-sent, so the final positions are stored
		// even without a click.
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
			if (pushSwitch.isChecked()) {
				PushManager.getInstance().turnOnPush(this);
			} else {
				PushManager.getInstance().turnOffPush(this);
			}
		}
		super.onDestroy();
	}

	/**
	 * 保存开关的设置
	 * 
	 * @param switcher
	 *            当前的SwitchButton
	 * @param key
	 *            保存的key
	 */
	private void saveSwitch(SwitchButton switcher, String key) {
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(key, switcher.isChecked());
		// commit writes synchronously, so the value is stored before the method returns.
		e.commit();
		// Only sound and vibration have in-memory AppConfig flags; push and auto are only
		// persisted.
		if (key.equals(AppConfig.KEY_SOUND)) {
			AppConfig.isSoundOn = switcher.isChecked();
		} else if (key.equals(AppConfig.KEY_VIBRATE)) {
			AppConfig.isVibrateOn = switcher.isChecked();
		}
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// Compares against the label built in loadSettings instead of measuring again, so the
		// decision depends on the figure shown on screen.
		if ("0MB".equals(cacheSizeText.getText())) {
			ToastUtils.makeText(AppApplication.getApp().getString(R.string.no_cache));
		} else {
			// The deletion itself happens in ClearCacheConfirm when the user presses OK.
			AlertDialog.Builder dialog = DialogUtils.getDialog(this, 
					AppApplication.getApp().getString(R.string.warning),
					AppApplication.getApp().getString(R.string.clear_message), 
					android.R.drawable.ic_dialog_info);
			dialog.setPositiveButton(
					AppApplication.getApp().getString(R.string.ok),
					new ClearCacheConfirm(this));
			// A dialog is not shown while the activity is finishing, since its window is going
			// away.
			if (!isFinishing()) {
				dialog.show();
			}
		}
	}

	/**
	 * 打开应用商店
	 */
	private void openMarket() {
		// A market: URI needs an installed app store. Without one, startActivity throws
		// ActivityNotFoundException, which is reported with a toast.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showText(AppApplication.getApp().getString(R.string.open_market_error));
		}
	}
	
	/**
	 * 切换阅读模式
	 */
	private void toggleNightMode() {
		// Night mode goes to the app config file, not SETTING_PREFS. The static flag is updated at
		// the same time, so code reading AppConfig sees the change immediately.
		SharedPreferences.Editor editor = AppApplication.getApp().getAppConfigFile().edit();
		if(AppConfig.isNightMode){//夜间模式->白天模式
			editor.putBoolean(AppConfig.KEY_NIGHT_MODE,false);
			AppConfig.isNightMode = false;
			nightModeText.setText(AppApplication.getApp().getString(R.string.night_mode));
		}else{//白天模式->夜间模式
			editor.putBoolean(AppConfig.KEY_NIGHT_MODE, true);
			AppConfig.isNightMode = true;
			// This label is replaced when loadSettings runs below.
			nightModeText.setText(AppApplication.getApp().getString(R.string.day_mode_text));
		}
		editor.commit();
		// The theme must be set before setContentView so the re-inflated layout takes the new
		// colors. initViews and loadSettings then rebind every field to the new views and refill
		// them.
		applyTheme2();
		AppApplication.getApp().resetConfig();//更新状态
		setContentView(R.layout.set_activity);
		((TextView) this.findViewById(R.id.tv_title)).setText(this.getString(R.string.set));
		initViews();
		loadSettings();
	}
	
	private void applyTheme2() {
		// statusBarEnabled comes from the base class. The tint path runs only when both it and
		// platform support for a translucent status bar hold; otherwise only the theme is
		// switched.
		if (AppConfig.isTranslucentStatusSupported && statusBarEnabled) {
			setTranslucentStatus(true);

			StatusBarHelper tintManager = new StatusBarHelper(this);
			tintManager.setStatusBarTintEnabled(true);
			
			if (AppConfig.isNightMode) {
				this.setTheme(R.style.NightTheme);
				tintManager.setStatusBarTintResource(R.color.night_status_bar_tint_color);
			} else {
				this.setTheme(R.style.DayTheme);
				tintManager.setStatusBarTintResource(R.color.day_status_bar_tint_color);
			}
		} else {
			if(AppConfig.isNightMode){
				this.setTheme(R.style.NightTheme);
			}else{
				this.setTheme(R.style.DayTheme);
			}
		}
	}
	
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = this.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent status bit and leaves the other window flags as they
		// were.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_top_button:
			// The top-left button opens search.
			this.startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.my_collection_layout:
			this.startActivity(new Intent(this, SaveActivity.class));
			break;
		case R.id.push_change:
			// Push is saved and turned on or off immediately; onDestroy repeats this with the
			// final state.
			saveSwitch(pushSwitch, AppConfig.KEY_PUSH);
			if (pushSwitch.isChecked()) {
				PushManager.getInstance().turnOnPush(this);
			} else {
				PushManager.getInstance().turnOffPush(this);
			}
			break;
		case R.id.sound_change:
			saveSwitch(soundSwitch, AppConfig.KEY_SOUND);
			break;
		case R.id.vibrate_change:
			saveSwitch(vibrateSwitch, AppConfig.KEY_VIBRATE);
			break;
		case R.id.auto_change:
			saveSwitch(autoSwitch, AppConfig.KEY_AUTO);
			break;
		case R.id.text_size_layout:// 设置字体大小
			showTextSizeDialog();
			break;
		case R.id.checkout_update_layout:// 检查版本升级
			NetworkUtil.checkVertion(this, true);
			break;
		case R.id.about:
			this.startActivity(new Intent(this, AboutProtocolActivity.class));
			break;
		case R.id.clear_cache_layout:
			clearCache();
			break;
		case R.id.layout_night_mode:
			toggleNightMode();
			break;
		case R.id.rate_update_layout:// 给应用评分
			openMarket();
			break;
		case R.id.feedback_layout:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Only when the reading mode changed is RESULT_OK returned, with "readModeStyle" set to
		// "ok" so the caller can restyle. Otherwise the default result is left.
		if(originalNightMode != AppConfig.isNightMode){
			Intent intent = this.getIntent();
			intent.putExtra("readModeStyle", "ok");
			setResult(Activity.RESULT_OK, intent);
		}
		super.onBackPressed();
	}

}
