/*
 * Shows the detail of one cash-priced goods item: an image carousel with indicator dots, several
 * text fields and an exchange button. onCreate wires the views and then requests the detail over
 * HTTP with the id from the launching intent, passing this activity to MallCashDetailCallback. The
 * package-visible showDetail, showNoDataLayout and hideNoDataLayout methods update the screen once
 * a result or failure is known. showDetail also reads the mallDetail field, which is
 * package-visible and never assigned in this class. The no-network views and the exchange button
 * both route back through onClick.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.adapter.ViewPagerAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.MallDetail;
import com.evritro.app.bean.MallDetailShow;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MallCashDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	@ViewInject(R.id.viewPager1)
	private MyViewPager pager;
	@ViewInject(R.id.layout_nodata)
	private RelativeLayout noDataLayout;
	private String goodsId;

	MallDetail mallDetail;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ImageView> indicatorViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashmall_detail);
		// 添加全局手势监听
		setNeedBackGesture(true);
		initViews();
		loadDetail();
	}

	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.textView_apptitle);
		textView.setText(getResources().getString(
				R.string.mallcashdetailactivity_cash));
		// ViewUtils.inject fills the @ViewInject fields, so pager and noDataLayout are null until
		// this line, and the listener below must be set after it.
		ViewUtils.inject(this);
		pager.setOnPageChangeListener(this);
		findViewById(R.id.tv_ex_ok).setOnClickListener(this);

	}

	private void showImages(MallDetailShow mallDetailShow) {
		// 加载小图标
		LinearLayout linearLayout = (LinearLayout) this
				.findViewById(R.id.lin_icons);
		// Keeps only entries that are neither null nor the literal text "null" and prefixes each
		// with the attachments base; for example ["a.jpg", "null", "b.jpg"] gives two pages and
		// two dots.
		ArrayList<String> items = new ArrayList<String>();
		String nullImage;
		for (int i = 0; i < mallDetailShow.getImage().size(); i++) {
			nullImage = mallDetailShow.getImage().get(i);
			if (nullImage != null && !nullImage.equals("null"))
				items.add("http://bbs.shop.example/attachments/"
						+ mallDetailShow.getImage().get(i));
		}
		// Each kept URL gets one full-size page image and one small indicator dot, so imageViews
		// and indicatorViews stay index-aligned, which onPageSelected relies on.
		for (int i = 0; i < items.size(); i++) {
			ImageView imageView = new ImageView(this);
			AppApplication.getBitmapUtils().display(imageView, items.get(i));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);

			ImageView icon = new ImageView(this);
			icon.setImageResource(R.drawable.news_pic_normal);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 0, 0);
			icon.setLayoutParams(layoutParams);
			indicatorViews.add(icon);
			linearLayout.addView(icon);

		}
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(imageViews);
		// Marks the first dot as selected to match the pager's initial page 0; the guard skips
		// this when no image survived filtering.
		if (!indicatorViews.isEmpty())
			indicatorViews.get(0).setImageResource(R.drawable.news_pic_select);
		ScreenUtils.changeH(pager, 300);
		pager.setAdapter(pagerAdapter);
	}

	private void loadDetail() {
		// The id is read from the intent again on each call, so the retry paths in onClick request
		// the same goods; it is also kept for the exchange intent.
		goodsId = getIntent().getStringExtra("id");
		HttpHelper
				.getHttputils()
				.send(HttpRequest.HttpMethod.GET,
						"http://bbs.shop.example/api/2.0.3/app_goods_show.php?plat=android&proct=tiantiantansuo_app&apiCode=4&id="
								+ goodsId + "&cat=1",
						new MallCashDetailCallback(this));
	}

	/**
	 * Renders the images first, then fills the text fields. The price line comes from the first
	 * goods entry of mallDetail, so that field must be set and hold at least one entry before this
	 * is called.
	 */
	final void showDetail(MallDetailShow mallDetailShow) {
		// 将图片显示到界面
		showImages(mallDetailShow);
		((TextView) findViewById(R.id.tv_jifen)).setText(mallDetailShow
				.getMoney());
		((TextView) findViewById(R.id.tv_title)).setText(mallDetailShow
				.getTitle());
		((TextView) findViewById(R.id.tv_jifen1)).setText("￥"
				+ mallDetail.getGoodsShow().get(0).getPrice());
		((TextView) findViewById(R.id.tv_count)).setText(getResources()
				.getString(R.string.mallcashdetailactivity_count));
		((TextView) findViewById(R.id.tv_time)).setText(mallDetailShow
				.getTime()
				+ AppApplication.getInstance().getString(
						R.string.malldetailactivity_fh));
		((TextView) findViewById(R.id.tv_rule)).setText(mallDetailShow
				.getRule());
		((TextView) findViewById(R.id.tv_notice1)).setText(mallDetailShow
				.getNotice());
		((TextView) findViewById(R.id.tv_parmars1)).setText(mallDetailShow
				.getContent());
		((TextView) findViewById(R.id.tv_people)).setText(mallDetailShow
				.getState()
				+ AppApplication.getInstance()
						.getString(R.string.malldetailactivity_dh)
				+ mallDetailShow.getCount() + "件)   " + mallDetailShow.getPay());
	}

	/**
	 * With changeNoNet true the overlay shows the loading spinner and text. With false it shows
	 * the no-network text and icon instead and makes both clickable, so a tap retries loadDetail.
	 */
	final void showNoDataLayout(boolean changeNoNet) {
		noDataLayout.setVisibility(View.VISIBLE);
		if (changeNoNet) {
			((ProgressBar) findViewById(R.id.loading_progress))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.detail_loading))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_nonet))
					.setVisibility(View.INVISIBLE);
			((ImageView) findViewById(R.id.no_net_biaoqing))
					.setVisibility(View.INVISIBLE);
		} else {
			((ProgressBar) findViewById(R.id.loading_progress))
					.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.detail_loading))
					.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.tv_nonet))
					.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.no_net_biaoqing))
					.setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.no_net_biaoqing))
					.setOnClickListener(this);
			findViewById(R.id.tv_nonet).setOnClickListener(this);
		}
	}

	final void hideNoDataLayout() {
		noDataLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (pager.getCurrentItem() == 0) {
			AppConfig.isPagerAtStart = true;
		} else
			AppConfig.isPagerAtStart = false;
	}

	@Override
	public void onPageSelected(int arg0) {
		AppConfig.isPagerAtStart = true;
		// Resets every dot to normal, then marks the dot for the selected page; because dots and
		// pages are created one-to-one, the page index is used directly.
		for (int i = 0; i < indicatorViews.size(); i++) {
			indicatorViews.get(i).setImageResource(R.drawable.news_pic_normal);
		}
		indicatorViews.get(arg0).setImageResource(R.drawable.news_pic_select);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_nonet:
			loadDetail();
			break;
		case R.id.tv_ex_ok:
			Intent intent = new Intent(MallCashDetailActivity.this,
					CashExGoodsActivity.class);
			intent.putExtra("id", goodsId);
			intent.putExtra("image", getIntent().getStringExtra("image"));
			// Forwards the goods id, the image extra received from the launcher and mallDetail to
			// the exchange screen.
			intent.putExtra("mall", mallDetail);
			startActivity(intent);
			break;
		case R.id.no_net_biaoqing:
			loadDetail();
			break;
		default:
			break;
		}
	}

}
