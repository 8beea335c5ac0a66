/*
 * Shows full-size photos in a swipeable pager built from the "infos" string-list extra, opening on
 * the "index" extra page and showing the "title" extra in the header. onCreate finds the views and
 * sets their listeners, creates one zoomable PhotoView per URL loaded through the application's
 * large bitmap cache, and builds the adapter only when there is at least one URL. Page changes,
 * zoom changes, load results and the save button each go to their own listener class, which is
 * given this activity. isGoBack lets the back gesture proceed only while the first photo is not
 * zoomed in.
 */
package com.evritro.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.evritro.app.adapter.ViewPagerAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

/**
 * 查看大图
 * 
 * 
 */
public class ImageShowActivity extends BaseActivity implements View.OnClickListener {

	HackyViewPager viewPager;
	TextView pageIndexText;
	private ImageView saveButton;
	private List<PhotoView> photoViews;

	ArrayList<String> imageUrls ;
	ViewPagerAdapter pagerAdapter;

	HttpUtils httpUtils;
	private String title;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager_activity);
		setNeedBackGesture(true);
		// Order matters: initBitmapUtils looks up pageIndexText and creates photoViews, loadImages
		// fills them, and setupAdapter needs both.
		initBitmapUtils();
		loadImages();
		setupAdapter();
	}

	private void loadImages() {
		imageUrls =  getIntent().getStringArrayListExtra("infos");
		// A missing "infos" extra becomes an empty list, so the counter reads "1/0" and the loop
		// creates no views.
		if(imageUrls == null) imageUrls = new ArrayList<String>();
		pageIndexText.setText(1 + "/" + imageUrls.size());
		for (int i = 0; i < imageUrls.size(); i++) {
			PhotoView photoView = new PhotoView(this);
			photoView
					.setOnMatrixChangeListener(new ImageShowMatrixListener(this));
			// Each view starts its own load, and views are appended in URL order, so page i always
			// shows imageUrls.get(i).
			AppApplication.getBitmapBig().display(photoView, imageUrls.get(i),
					new ImageShowLoadCallback(this)); // 用大缓存
			photoViews.add(photoView);
		}
	}

	private void initBitmapUtils() {
		viewPager = (HackyViewPager) findViewById(R.id.vp);
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		viewPager.measure(widthMeasureSpec, heightMeasureSpec);
		// params is the object the pager holds, so changing its height and then calling
		// requestLayout resizes the pager; for example, a 1920-pixel-tall screen gives a 960-pixel
		// pager.
		params.height = ScreenUtils.getHeightPixels() / 2;
		viewPager.requestLayout();
		viewPager.invalidate();
		((RelativeLayout) findViewById(R.id.rl)).setOnClickListener(this);
		pageIndexText = (TextView) findViewById(R.id.index_tv);
		saveButton = (ImageView) findViewById(R.id.right);
		// The list must exist before loadImages appends to it.
		photoViews = new ArrayList<PhotoView>();
		
		viewPager.setOnPageChangeListener(new ImageShowPageListener(this));
		saveButton.setOnClickListener(new ImageShowDownloadClickListener(this));
		title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.forum_set_tv)).setText(title);
	}

	private void setupAdapter() {
		// With no URLs the adapter is never set, and pagerAdapter stays null.
		if (imageUrls == null || imageUrls.size() == 0) {
			return;
		}
		// The views are copied into a new ArrayList<View>, so photos added to photoViews later do
		// not reach the adapter.
		pagerAdapter = new ViewPagerAdapter(new ArrayList<View>(photoViews));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}

	/**
	 * 第一张图片没有放大时才可以滑动返回
	 */
	boolean isGoBack() {
		// With no photos this is true. Otherwise it compares the first photo's scale with its
		// minimum: scale 1.0 against a minimum of 1.0 allows going back, but 1.5 does not. Only
		// photo 0 is checked, whatever page is showing.
		return photoViews.isEmpty()
				|| photoViews.get(0).getScale() <= photoViews.get(0).getMinimumScale();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the rl container is handled, and tapping it acts like Back.
		case R.id.rl:
			onBackPressed();
			break;
		}
	}

}
