/*
 * Shows the detail page for one goods item in two parts: a looping image carousel and a two-tab
 * area holding an HTML description in a MallWebView and the item's rule text. loadDetail requests
 * the item by its "id" extra with a MallDetailCallback, and showDetail then builds both parts and
 * fills the header text views. The carousel pads the real images with a copy of the last image in
 * front and a copy of the first image at the end. The page listeners map carousel positions to dot
 * indices and jump silently from the copies to the real pages, while the radio tabs switch
 * galleryPager and recolor the two indicator bars.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.adapter.ImagePagerAdapter2;
import com.norrano.news.adapter.MallDetailAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.settings.AppConfig;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.MallViewPager;
import com.norrano.news.view.MallWebView;
import com.norrano.news.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MallDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Holds the carousel pages including the two looping copies, so it has two more entries than
	 * dotViews whenever there is at least one image.
	 */
	private List<ImageView> galleryViews = new ArrayList<ImageView>();
	private List<ImageView> dotViews = new ArrayList<ImageView>();
	/**
	 * pager is the image carousel; galleryPager is the two-tab content pager switched by tabGroup.
	 */
	@ViewInject(R.id.mall_detail_detail_galleryPager)
	private MyViewPager pager;
	@ViewInject(R.id.goods_viewpager)
	MallViewPager galleryPager;
	@ViewInject(R.id.gold_tab_group)
	RadioGroup tabGroup;
	@ViewInject(R.id.goods_tab_first_indicator)
	private View indicatorFirst;
	@ViewInject(R.id.goods_tab_second_indicator)
	private View indicatorSecond;
	MallDetailAdapter goodsAdapter;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loadingLayout;
	private String goodsId;
	MallWebView descWebView;
	MallDetail mall;
	Handler handler;
	/**
	 * Holds the filtered image URLs; its size n gives the real page range 1..n in the carousel. It
	 * is null until fillContent runs, and both page callbacks read it.
	 */
	private ArrayList<String> tmplist;
	int pendingPage;
	/**
	 * Stores the last selected carousel position, which is read when scrolling settles to decide
	 * whether to jump off a copy page.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_detail);
		setNeedBackGesture(true);
		initViews();
		loadDetail();
	}

	private void initViews() {
		((TextView) findViewById(R.id.id_aaActivityTitle))
				.setText(getResources().getString(R.string.int_mall_detail));
		ViewUtils.inject(this);
		tabGroup.setOnCheckedChangeListener(this);
		pager.setOnPageChangeListener(this);
		((TextView) findViewById(R.id.cash_detail_ex_text)).setOnClickListener(this);
		galleryPager.setOnPageChangeListener(new MallDetailPageListener(this));
	}

	private void fillContent(MallDetailShow show) {
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.cash_detail_dot_container);
		tmplist = new ArrayList<String>();
		String url;
		for (int i = 0; i < show.getImage().size(); i++) {
			url = show.getImage().get(i);
			if (url != null && !url.equals("null")) {
				tmplist.add("http://bbs.mall.example/attachments/"
						+ show.getImage().get(i));
			}
		}
		for (int i = 0; i < tmplist.size(); i++) {
			ImageView it = new ImageView(this);
			// For images A, B, C the pages become [C, A, B, C, A]: index 0 is the copy of the last
			// image, indices 1 to 3 are the real images, and index 4 is the copy of the first.
			if (i == 0) {
				// copy of the last image placed before the first one for looping
				ImageView lastCopy = new ImageView(this);
				lastCopy.setScaleType(ImageView.ScaleType.FIT_XY);
				AppApplication.getBitmapUtils().display(lastCopy,
						tmplist.get(tmplist.size() - 1));
				galleryViews.add(lastCopy);
			}
			AppApplication.getBitmapUtils().display(it, tmplist.get(i));
			it.setScaleType(ImageView.ScaleType.FIT_XY);
			galleryViews.add(it);
			// Each real image gets one dot; the copies get none.
			ImageView dotView = new ImageView(this);
			dotView.setImageResource(R.drawable.smith);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 0, 0);
			dotView.setLayoutParams(params);
			dotViews.add(dotView);
			dotLayout.addView(dotView);
		}
		// copy of the first image placed after the last one for looping
		if (!tmplist.isEmpty()) {
			ImageView it = new ImageView(this);
			AppApplication.getBitmapUtils().display(it, tmplist.get(0));
			it.setScaleType(ImageView.ScaleType.FIT_XY);
			galleryViews.add(it);
		}
		ImagePagerAdapter2 adapter = new ImagePagerAdapter2(galleryViews);
		if (!dotViews.isEmpty()) {
			dotViews.get(0).setImageResource(R.drawable.red_smith);
		}
		ScreenUtils.changeH(pager, 280);
		pager.setAdapter(adapter);
		// Starts on index 1, the first real image, which matches the highlighted first dot.
		pager.setCurrentItem(1);

		// Must run before the web view is used below, because it creates descWebView.
		initDescWebView();
		List<View> list = new ArrayList<View>();
		LinearLayout llContent = new LinearLayout(this);
		llContent.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		llContent.setOrientation(LinearLayout.VERTICAL);
		// The description HTML is loaded from the string itself rather than fetched, with no base
		// URL set.
		descWebView.loadDataWithBaseURL(null, show.getContent(), "text/html",
				"utf-8", null);
		llContent.addView(descWebView);
		// list holds the description page at index 0 and the rule page at index 1.
		list.add(llContent);
		LinearLayout llRule = new LinearLayout(this);
		llRule.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		llRule.setOrientation(LinearLayout.VERTICAL);
		TextView tvDesc = new TextView(this);
		tvDesc.setText(show.getRule());
		tvDesc.setPadding(20, 10, 20, 10);
		// Adds 20 px of extra space between lines, with a multiplier of 1.
		tvDesc.setLineSpacing(20, (float) 1);
		tvDesc.setTextSize(14);
		// The color is picked once, from the global AppConfig.dayMode flag, when the page is
		// built.
		if (AppConfig.dayMode) {
			tvDesc.setTextColor(getResources().getColor(R.color.details_desc));
		} else {
			tvDesc.setTextColor(getResources().getColor(
					R.color.details_desc_night));
		}
		llRule.addView(tvDesc);
		list.add(llRule);
		descWebView.setWebViewClient(new MallWebViewClient(this));
		handler = new MallDetailHandler(this, llRule, llContent, list);
	}

	private void initDescWebView() {
		descWebView = new MallWebView(this);
		descWebView.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		WebSettings configs = descWebView.getSettings();
		configs.setRenderPriority(WebSettings.RenderPriority.HIGH);
		configs.setJavaScriptEnabled(true);
		configs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	private void loadDetail() {
		goodsId = getIntent().getStringExtra("id");
		HttpHelper
				.getHttputils()
				.send(HttpRequest.HttpMethod.GET,
						"http://bbs.mall.example/api/2.0.3/app_goods_show.php" +
								"?plat=android&proct=tiantiantansuo_app&apiCode=1&id=" + goodsId + "&cat=0",
						new MallDetailCallback(this));
	}

	/**
	 * Package-visible so other classes in this package can call it. The price comes from the first
	 * goods entry of mall, so mall must already be set with at least one entry.
	 */
	final void showDetail(MallDetailShow show) {
		fillContent(show);
		((TextView) findViewById(R.id.cash_detail_gold_text))
				.setText(show.getIntegral()
						+ AppApplication.getApp().getString(R.string.gold));
		((TextView) findViewById(R.id.cash_detail_descripton)).setText(show
				.getTitle());
		((TextView) findViewById(R.id.cash_detail_old_money)).setText("￥"
				+ mall.getGoodsShow().get(0).getPrice());
		((TextView) findViewById(R.id.cash_detail_new_money)).setText(AppApplication
				.getApp().getString(R.string.int_mall_veryfree));
		((TextView) findViewById(R.id.cash_detail_date)).setText(show.getTime()
				+ AppApplication.getApp().getString(R.string.int_mall_detail_date_end));
		((TextView) findViewById(R.id.cash_detail_counter_text)).setText(show.getState()
				+ AppApplication.getApp().getString(R.string.int_mall_detail_counter)
				+ show.getCount()
				+ AppApplication.getApp().getString(R.string.int_mall_detail_counter_unit));
	}

	/**
	 * true shows the progress views; false shows the error message and refresh icon, both wired to
	 * retry through onClick.
	 */
	private void showLoadingLayout(boolean isTranslucent) {
		loadingLayout.setVisibility(View.VISIBLE);
		if (isTranslucent) {
			((ProgressBar) findViewById(R.id.main_loading_progressBar))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.main_loading_textViewInLoadingLayout))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.msg_not_api)).setVisibility(View.INVISIBLE);
			((ImageView) findViewById(R.id.server_refresh_image))
					.setVisibility(View.INVISIBLE);
		} else {
			((ProgressBar) findViewById(R.id.main_loading_progressBar))
					.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.main_loading_textViewInLoadingLayout))
					.setVisibility(View.INVISIBLE);
			TextView tvLoadingMsg = (TextView) findViewById(R.id.msg_not_api);
			tvLoadingMsg.setVisibility(View.VISIBLE);
			ImageView refresh = (ImageView) findViewById(R.id.server_refresh_image);
			refresh.setVisibility(View.VISIBLE);
			refresh.setOnClickListener(this);
			tvLoadingMsg.setOnClickListener(this);
		}
	}

	final void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Jumps happen only once scrolling is idle, so the swap is not seen. With n = 3, settling
		// on index 0 (the copy of C) jumps to index 3, the real C, and settling on index 4 (the
		// copy of A) jumps to index 1. The false argument skips the animation.
		if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
			if (currentPage < 1) {
				currentPage = tmplist.size();
				pager.setCurrentItem(currentPage, false);
			} else if (currentPage > tmplist.size()) {
				// currentPage is not set in this branch; the jump fires onPageSelected(1), which
				// updates it.
				pager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// Maps the carousel position to a dot index: with n = 3, position 0 gives 2, positions 1
		// to 3 give 0 to 2, and position 4 gives 0.
		int current = position < 1 ? tmplist.size() - 1 : position > tmplist
				.size() ? 0 : position - 1;
		// All dots are cleared first so only the mapped one stays highlighted.
		for (int i = 0; i < dotViews.size(); i++) {
			dotViews.get(i).setImageResource(R.drawable.smith);
		}
		dotViews.get(current).setImageResource(R.drawable.red_smith);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_detail_ex_text: {
			// Opens ExGoodsActivity with the same id, the forwarded image extra and mall.
			Intent intent = new Intent(this, ExGoodsActivity.class);
			intent.putExtra("id", goodsId);
			intent.putExtra("image", getIntent().getStringExtra("image"));
			intent.putExtra("mall", mall);
			startActivity(intent);
			break;
		}
		// The error-state views reissue the same request.
		case R.id.msg_not_api:
		case R.id.server_refresh_image:
			loadDetail();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// Each tab selects its page in galleryPager, gives its own indicator the highlight color,
		// and gives the other indicator the normal color.
		case R.id.goods_tab_first:
			galleryPager.setCurrentItem(0);
			indicatorFirst.setBackgroundResource(R.color.home_text);
			indicatorSecond
					.setBackgroundResource(R.color.top_top_text_nomal_color);
			break;
		case R.id.goods_tab_second:
			galleryPager.setCurrentItem(1);
			indicatorSecond.setBackgroundResource(R.color.home_text);
			indicatorFirst
					.setBackgroundResource(R.color.top_top_text_nomal_color);
			break;

		}
	}

}
