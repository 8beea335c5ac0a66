/*
 * Runs a launch screen that requests start-screen settings over HTTP and, in any case, schedules
 * SplashDelayTask five seconds after creation. StartImgCallback, SplashAdListener,
 * CachedImageLoadingListener and SplashDelayTask each receive this activity, and the display and
 * config methods below are package-visible so that these helper classes can call them. Those
 * methods choose between a splash ad and a head image, show a channel-specific first-publish icon,
 * and save or reload values kept in the application's SharedPreferences. Every key press is
 * consumed, so the screen stays up until the delayed task acts.
 */
package com.evritro.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.splash.SplashAd;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.AdConfig;
import com.evritro.app.bean.AppAllImgControl;
import com.evritro.app.bean.FirstPublishBean;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ChannelUtils;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LunchActivity extends Activity {
	ImageView startImage;
	View bottomBar;
	private ImageView firstPublishIcon;
	/**
	 * Shared singleton used by every display method below, so it must be set before any of them
	 * can run.
	 */
	private ImageLoader imageLoader;
	private FrameLayout splashContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lunch);
		splashContainer = (FrameLayout)findViewById(R.id.splash_container);
		bottomBar=findViewById(R.id.img_bottom_bottom_bar);
		startImage=(ImageView)findViewById(R.id.lunch_start_img);
		firstPublishIcon=(ImageView)findViewById(R.id.img_first_publish_icon);
		// Assigned before loadStartImage because the request's callback may reach the display
		// methods that use this loader.
		imageLoader=ImageLoader.getInstance();
		loadStartImage();
		// Posted regardless of how the request ends, so the delayed task runs even when no config
		// arrives.
		delayJump();
	}

	private void loadStartImage() {
		HttpUtils	httpUtils=HttpHelper.getHttpUtilsNoCache();
		httpUtils.send(HttpMethod.GET, "http://api.newsapp.example/api/app/start_img.php?plat=android&proct=tiantiantansuo_app&apiCode=1", new StartImgCallback(this));
	}

	/**
	 * Shows the ad only when both the version-code range and the channel list accept this install;
	 * otherwise it falls back to the head image. Example: with min "10", max "20", version code 15
	 * and this channel in the list, the ad is built; with an empty list the head image is shown
	 * instead.
	 */
	void showSplashAd(AppAllImgControl appAllImgControl) {
		boolean showHeadImg = true;
		
		AdConfig adConfig = appAllImgControl.getAdConfig();
		boolean versionMatch = judgeVersion(adConfig.getConfig_support_range_android_min(),
				adConfig.getConfig_support_range_android_max());
		
		String channelName = ChannelUtils.getChannelName(this);
		List<String> channels = adConfig.getInclude_channels();
		// A null or empty channel list counts as no match, so no ad can be shown without at least
		// one listed channel.
		boolean isContainedByChannels = (channels != null && channels.size() > 0) ? channels.contains(channelName):false;

		if(versionMatch && isContainedByChannels){
			String posId=appAllImgControl.getAd_id();
			// An empty ad id from the server falls back to the fixed position id, so the SplashAd
			// constructor always receives a non-empty value.
			if (TextUtils.isEmpty(posId)) {
				posId="YOUR_SPLASH_POS_ID";
			}
			new SplashAd(this, splashContainer, "YOUR_GDT_APP_ID", posId, new SplashAdListener(this, appAllImgControl));
			// Cleared only on the ad path, so each call shows exactly one of the ad or the head
			// image.
			showHeadImg = false;
		}
		
		if(showHeadImg){
			showHeadImage(appAllImgControl);
		}
	}
	
	/**
	 * Uses the remote head image when a URL is given and the bundled start image when it is null
	 * or empty.
	 */
	final void showHeadImage(AppAllImgControl appAllImgControl){
		String headImgUrl=appAllImgControl.getLunchHeadImg();
		if (!TextUtils.isEmpty(headImgUrl)) {
			imageLoader.displayImage(headImgUrl, startImage, ImageOptions.getOptionStartScreenImg());
		}else {
			startImage.setImageResource(R.drawable.app_start_img);
		}
	}
	/**
	 * 首发：当前渠道与版本匹配且开关打开时，显示首发图标
	 */
	void showFirstPublish(List<FirstPublishBean> res) {
		// Stops at the first entry that is open, whose name equals this channel and whose version
		// string equals the app version name; later entries are ignored. The flag is set even when
		// that entry's icon is empty.
		if(res!=null&&res.size()>0){
			String channel=ChannelUtils.getChannelName(this);
			String image="";
			for (int i = 0; i < res.size(); i++) {
				FirstPublishBean bean=res.get(i);
				if (bean!=null) {
					boolean isOpen=bean.getIsOpen();
					if (isOpen) {
							if(channel!=null&&channel.equals(bean.getName())){
								String version=bean.getVersion();
								boolean versionMatch=judgeVersion(version);
								if (versionMatch) {
									image=bean.getIcon();
									if (!TextUtils.isEmpty(image)) {
										imageLoader.displayImage(image, firstPublishIcon, ImageOptions.getOptionStartScreenImg());
									}
									AppConfig.firstPublishShown=true;
									break;
								}
							}
					}
				}
			}
		}
	}

	/**
	 * Exact string comparison with the version name, so "2.1" does not match "2.1.0" and null
	 * never matches.
	 */
	public boolean judgeVersion(String needVersion){
		return (needVersion!=null&&needVersion.equals(DeviceUtils.getVersionName()));
	}
	
	
	
	/**
	 * Inclusive integer range on the version code. Example: min "5", max "5" gives true for code 5
	 * and false for 6; a null or non-numeric bound throws NumberFormatException, which is caught,
	 * so the result is false.
	 */
	public boolean judgeVersion(String needVersionMin,String needVersionMax){
		boolean canShow=false;
		int versionCode=0;
		try{
			versionCode=DeviceUtils.getVersionCode();
			int versionMinValue=Integer.valueOf(needVersionMin);
			int versionMaxValue=Integer.valueOf(needVersionMax);
			if(versionCode>=versionMinValue&&versionCode<=versionMaxValue){
				canShow=true;
			}
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return canShow;
	}

	/**
	 * Restores the bottom-bar flag and start image saved by saveConfig; with no prefs file it
	 * shows the bundled image and leaves the bar as laid out.
	 */
	final void loadCachedImage(){
		SharedPreferences configFile=AppApplication.getInstance().getAppConfigFile();
		if (configFile==null) {
			startImage.setImageResource(R.drawable.app_start_img);
		}else {
			// Defaults to true, so the bar is hidden only when false was saved explicitly.
			boolean showBottom=configFile.getBoolean(AppConfig.appStartBottomControlKey, true);
			if (!showBottom) {
				bottomBar.setVisibility(View.GONE);
			}
			final String cachedImage=configFile.getString(AppConfig.appStartImgKey, "");
			// The cached value may be the empty default; the listener receives whatever outcome
			// the loader reports.
			imageLoader.displayImage(cachedImage, startImage, ImageOptions.getOptionStartScreenImg(), new CachedImageLoadingListener(this));
			
		}
	}
	
	/**
	 * Writes five values from the server config, two of which loadCachedImage reads back; commit
	 * writes synchronously before returning.
	 */
	final void saveConfig(AppAllImgControl appAllImgControl){
		SharedPreferences configFile=AppApplication.getInstance().getAppConfigFile();
		if (configFile != null) {
			SharedPreferences.Editor edit=configFile.edit();
			edit.putString(AppConfig.appStartImgKey, appAllImgControl.getLunchHeadImg());
			edit.putBoolean(AppConfig.appStartBottomControlKey, appAllImgControl.isLunchBottomControl());
			edit.putString(AppConfig.weixinHaoKey, appAllImgControl.getWeixinStr());
			edit.putString(AppConfig.signHeadImgKey, appAllImgControl.getSignHeadImg());
			edit.putString(AppConfig.signAdjutantImgKey, appAllImgControl.getSignAdajutantImg());
			edit.commit();
		}
	}
	private void delayJump(){
		Handler handler=new Handler();
		// Five seconds, measured from onCreate, not from when any image or ad appears.
		handler.postDelayed(new SplashDelayTask(this), 5000);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The two analytics SDKs are resumed here and paused in onPause, keeping their session
		// calls paired.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}
	// 启动页屏蔽所有按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, including back, so the user cannot leave before the
		// delayed task runs.
		return true;
	}
}
