/*
 * Full-screen image viewer that builds one PhotoView per URL from the intent, loads each through
 * the app's large-image loader, and pages through them. The fields are package-private so that
 * ImageShow1PageListener and ImageShow1DownloadClickListener can read them.
 */
package com.evritro.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evritro.app.adapter.ViewPagerAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.util.HttpHelper;

import java.util.ArrayList;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

/**
 * 文章详情中点击图片后查看大图，可左右切换和保存图片。
 * intent参数：infos 图片地址列表，index 起始图片，title 标题
 */
public class ImageShowActivity1 extends BaseActivity implements View.OnClickListener {

	HackyViewPager viewPager;
	TextView pageIndexText;
	ArrayList<String> imageUrls;
	/** 保存图片用 */
	HttpHelper downloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager_activity);
		setNeedBackGesture(true);
		// Keeps the base class's httpHelper in its own field for the download listener.
		downloader = httpHelper;

		viewPager = (HackyViewPager) findViewById(R.id.vp);
		pageIndexText = (TextView) findViewById(R.id.index_tv);
		// The rl view acts as the back button.
		findViewById(R.id.rl).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(new ImageShow1DownloadClickListener(this));
		((TextView) findViewById(R.id.forum_set_tv)).setText(getIntent().getStringExtra("title"));

		imageUrls = getIntent().getStringArrayListExtra("infos");
		// A missing list becomes empty so the loop and the counter still work; with no images the
		// counter reads "1/0".
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}
		ArrayList<View> photoViews = new ArrayList<View>();
		for (String url : imageUrls) {
			PhotoView photoView = new PhotoView(this);
			AppApplication.getBitmapBig().display(photoView, url);
			photoViews.add(photoView);
		}
		int index = getIntent().getIntExtra("index", 0);
		// Uses the index as given; for example, index 1 with 5 images shows "2/5".
		pageIndexText.setText((index + 1) + "/" + imageUrls.size());
		viewPager.setOnPageChangeListener(new ImageShow1PageListener(this));
		// The adapter is set only when there are images, so an empty list leaves the pager without
		// one.
		if (imageUrls.size() > 0) {
			viewPager.setAdapter(new ViewPagerAdapter(photoViews));
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl:
			onBackPressed();
			break;
		}
	}
}
