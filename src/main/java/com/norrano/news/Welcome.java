/*
 * Runs the first-launch guide: a ViewPager of image pages with a row of dot indicators, the last
 * page holding a clickable start-screen image that opens LunchActivity1. Pages come from a JSON
 * list of image URLs saved in the app config preferences when that list yields any, and otherwise
 * from four bundled drawables. pageViews and indicators are filled in the same loop, one entry
 * each per page, so page n pairs with indicator n, which onPageSelected relies on. onCreate also
 * clears the first-start flag so the guide is marked as seen.
 */
package com.norrano.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.adapter.CalendarPagerAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.app.AppManager;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.base.BaseResult;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Welcome extends BaseActivity implements OnPageChangeListener,
		OnClickListener {

	private CalendarPagerAdapter pagerAdapter;
	private ArrayList<View> pageViews;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private ArrayList<ImageView> indicators;
	private List<String> imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		bindViews();
		buildRemotePages();
		// Order matters. bindViews supplies indicatorLayout, buildRemotePages may build remote
		// pages, and setupPager falls back to bundled pages when none were built.
		setupPager();
		clearFirstStartFlag();
	}

	private void clearFirstStartFlag() {
		// 程序启动标志
		SharedPreferences sp = AppApplication.getApp().getAppConfigFile();
		if (sp != null) {
			Editor editor = sp.edit();
			editor.putBoolean(AppConfig.KEY_FIRST_START, false);
			editor.commit();
		}
	}

	private void buildRemotePages() {
		SharedPreferences sp = AppApplication.getApp().getAppConfigFile();
		if (sp != null) {
			// The stored string is parsed as a result object whose data field is expected to hold
			// a JSON array of image URL strings; an empty data field leaves pageViews and
			// indicators unset so the bundled pages are used.
			BaseResult base = BaseResult.parseJsonObject(sp.getString(
					AppConfig.KEY_START_SCREEN_IMAGES, ""));
			if (!TextUtils.isEmpty(base.getData())) {
				if (imageUrls == null) {
					imageUrls = new ArrayList<String>();
				}
				JSONArray array;
				try {
					// If parsing fails midway, the URLs read before the failure are kept and still
					// become pages.
					array = new JSONArray(base.getData());
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							imageUrls.add(array.getString(i));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				DisplayImageOptions options = ImageOptions
						.getOptionStartScreenImg();
				// An empty URL list builds nothing, leaving pageViews null so setupPager falls
				// back to the bundled pages.
				if (imageUrls != null && imageUrls.size() > 0) {
					indicators = new ArrayList<ImageView>();
					pageViews = new ArrayList<View>();
					for (int i = 0; i < imageUrls.size(); i++) {
						// Only the last URL gets the start-screen layout with the click handler.
						// With three URLs, pages 0 and 1 are plain FIT_XY images and page 2 is the
						// start screen; indicators start as ic_default, ic_selecte, ic_selecte. A
						// single URL is both first and last, so it becomes a start-screen page
						// with an ic_default indicator.
						if (i == imageUrls.size() - 1) {
							View view = LayoutInflater.from(this).inflate(
									R.layout.item_startscreen, null);
							ImageView startScreenImg = (ImageView) view
									.findViewById(R.id.img_startscreen);
							ImageLoader.getInstance().displayImage(
									imageUrls.get(i), startScreenImg, options,
									new StartImageLoadListener2(this));
							startScreenImg.setOnClickListener(this);

							ImageView indicator = new ImageView(this);
							// ic_default marks the current page, matching onPageSelected, so only
							// index 0 starts with it.
							if (i == 0) {
								indicator
										.setImageResource(R.drawable.ic_default);
							} else {
								indicator
										.setImageResource(R.drawable.ic_selecte);
							}
							LayoutParams layoutParams = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							// The 20-pixel right margin spaces the dots apart.
							layoutParams.setMargins(0, 0, 20, 0);
							indicator.setLayoutParams(layoutParams);
							indicators.add(indicator);
							indicatorLayout.addView(indicator);
							pageViews.add(view);
						} else {
							ImageView imageView = new ImageView(this);
							LayoutParams layoutParams = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);
							imageView.setScaleType(ScaleType.FIT_XY);
							imageView.setLayoutParams(layoutParams);
							ImageLoader.getInstance().displayImage(
									imageUrls.get(i), imageView, options,
									new GuideImageLoadListener(this));
							ImageView indicator = new ImageView(this);
							if (i == 0) {
								indicator
										.setImageResource(R.drawable.ic_default);
							} else {
								indicator
										.setImageResource(R.drawable.ic_selecte);
							}
							LayoutParams layoutParams1 = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							layoutParams1.setMargins(0, 0, 20, 0);
							indicator.setLayoutParams(layoutParams1);
							indicators.add(indicator);
							indicatorLayout.addView(indicator);
							pageViews.add(imageView);
						}
					}
				}
			}
		}
	}

	private void buildDefaultPages() {
		pageViews = new ArrayList<View>();
		indicators = new ArrayList<ImageView>();
		// Fixed four pages: indices 0 to 2 show the guide drawables and index 3 is the
		// start-screen page; index 3 is never 0, so its indicator starts as ic_selecte.
		for (int i = 0; i < 4; i++) {
			if (i == 3) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_startscreen, null);
				ImageView startScreenImg = (ImageView) view
						.findViewById(R.id.img_startscreen);
				startScreenImg.setImageResource(R.drawable.ic_startscreen);
				startScreenImg.setOnClickListener(this);

				ImageView indicator = new ImageView(this);
				indicator.setImageResource(R.drawable.ic_selecte);
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 20, 0);
				indicator.setLayoutParams(layoutParams);
				indicators.add(indicator);
				indicatorLayout.addView(indicator);

				pageViews.add(view);
			} else {
				ImageView imageView = new ImageView(this);
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setLayoutParams(layoutParams);
				switch (i) {
				case 0:
					imageView.setImageResource(R.drawable.ic_guide_1);
					break;
				case 1:
					imageView.setImageResource(R.drawable.ic_guide_2);
					break;
				case 2:
					imageView.setImageResource(R.drawable.ic_guide_3);
					break;
				}
				pageViews.add(imageView);

				ImageView indicator = new ImageView(this);
				if (i == 0) {
					indicator.setImageResource(R.drawable.ic_default);
				} else {
					indicator.setImageResource(R.drawable.ic_selecte);
				}
				LayoutParams layoutParams1 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams1.setMargins(0, 0, 20, 0);
				indicator.setLayoutParams(layoutParams1);
				indicators.add(indicator);
				indicatorLayout.addView(indicator);
			}
		}
	}

	/**
	 * 
	 * 初始化设置ViewPager
	 * 
	 */
	private void setupPager() {
		// Either list being null means no remote pages were built.
		if (pageViews == null || indicators == null) {
			buildDefaultPages();
		}
		pagerAdapter = new CalendarPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) findViewById(R.id.ll);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_startscreen:
			// Only the start-screen image registers this listener, so only a click on the last
			// page opens LunchActivity1.
			startActivity(new Intent(getApplicationContext(), LunchActivity1.class));
			AppManager.getAppManager().finishActivity();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Reset every dot, then mark the selected one; arg0 indexes indicators directly because
		// both lists hold one entry per page.
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setImageResource(R.drawable.ic_selecte);
		}
		indicators.get(arg0).setImageResource(R.drawable.ic_default);
	}
}
