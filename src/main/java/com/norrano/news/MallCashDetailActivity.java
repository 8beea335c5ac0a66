/*
 * Shows the detail page for one cash mall item, requested by the "id" intent extra with a
 * CashDetailCallback. showDetail then builds an image carousel with one dot per image and fills
 * the text views. The page listener keeps the dots and the shared back-gesture flag in step with
 * the pager. The exchange text opens CashExGoodsActivity with the item id, the forwarded "image"
 * extra and the mall field, while the error-state views repeat the same request.
 */
package com.norrano.news;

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
import com.norrano.news.adapter.ImagePagerAdapter2;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.settings.AppConfig;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MallCashDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Carousel pages and their dot indicators are kept at the same index, so the dot for page i is
	 * always dotViews.get(i).
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ImageView> dotViews = new ArrayList<ImageView>();
	@ViewInject(R.id.mall_detail_detail_galleryPager)
	private MyViewPager pager;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loadingLayout;
	private String goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_cash_detail);
		setNeedBackGesture(true);
		initViews();
		loadDetail();
	}

	private void initViews() {
		((TextView) findViewById(R.id.id_aaActivityTitle)).setText(getResources().getString(R.string.int_mall_detail_title));
		// Injection fills the @ViewInject fields, so pager and loadingLayout must not be used
		// before this call.
		ViewUtils.inject(this);
		pager.setOnPageChangeListener(this);
		((TextView) findViewById(R.id.cash_detail_ex_text)).setOnClickListener(this);
	}

	private void bindImages(MallDetailShow show) {
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.cash_detail_dot_container);
		ArrayList<String> urllist = new ArrayList<String>();
		String url;
		for (int i = 0; i < show.getImage().size(); i++) {
			url = show.getImage().get(i);
			// Entries that are null or the literal text "null" are dropped before the attachments
			// base is prepended; for entries [a.jpg, "null", null], only one page and one dot are
			// created.
			if (url != null && !url.equals("null")) {
				urllist.add("http://bbs.mall.example/attachments/"
						+ show.getImage().get(i));
			}
		}
		for (int i = 0; i < urllist.size(); i++) {
			ImageView it = new ImageView(this);
			AppApplication.getBitmapUtils().display(it, urllist.get(i));
			it.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(it);
			ImageView dotView = new ImageView(this);
			dotView.setImageResource(R.drawable.smith);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Puts a 10 px gap to the left of every dot, including the first.
			params.setMargins(10, 0, 0, 0);
			dotView.setLayoutParams(params);
			dotViews.add(dotView);
			dotLayout.addView(dotView);
		}
		ImagePagerAdapter2 adapter = new ImagePagerAdapter2(imageViews);
		// The first dot starts highlighted to match the pager's initial page 0; the check avoids
		// calling get(0) on an empty list when no image survives the filter.
		if (!dotViews.isEmpty()) {
			dotViews.get(0).setImageResource(R.drawable.red_smith);
		}
		ScreenUtils.changeH(pager, 300);
		pager.setAdapter(adapter);
	}

	private void loadDetail() {
		// The id is re-read on every call, so a retry repeats the request for the same item.
		goodsId = getIntent().getStringExtra("id");
		HttpHelper.getHttputils()
				.send(HttpRequest.HttpMethod.GET,
						"http://bbs.mall.example/api/2.0.3/app_goods_show.php" +
						"?plat=android&proct=tiantiantansuo_app&apiCode=1&id=" + goodsId + "&cat=1",
						new CashDetailCallback(this));
	}

	/**
	 * Fills the carousel and text views from show, and is package-visible so other classes in this
	 * package can call it. The price is read from the first goods entry of mall, so mall must be
	 * set and hold at least one entry before this runs.
	 */
	final void showDetail(MallDetailShow show) {
		bindImages(show);
		((TextView) findViewById(R.id.cash_detail_gold_text)).setText(show
				.getMoney());
		// 商品标题
		((TextView) findViewById(R.id.cash_detail_descripton)).setText(show
				.getTitle());
		// 商品市场价格
		((TextView) findViewById(R.id.cash_detail_old_money)).setText("￥"
				+ mall.getGoodsShow().get(0).getPrice());
		((TextView) findViewById(R.id.cash_detail_new_money)).setText(getResources().getString(R.string.int_mall_veryfree));
		((TextView) findViewById(R.id.cash_detail_date)).setText(show.getTime()
				+ AppApplication.getApp().getString(R.string.int_mall_detail_date_end));
		((TextView) findViewById(R.id.cash_detail_rule)).setText(show.getRule());
		((TextView) findViewById(R.id.cash_detail_notice)).setText(show
				.getNotice());
		((TextView) findViewById(R.id.cash_detail_content)).setText(show
				.getContent());
		((TextView) findViewById(R.id.cash_detail_counter_text)).setText(show.getState()
				+ AppApplication.getApp().getString(R.string.int_mall_detail_counter)
				+ show.getCount()
				+ "件)   " + show.getPay());
	}

	private void showLoadingLayout(boolean isTranslucent) {
		loadingLayout.setVisibility(View.VISIBLE);
		// true shows the progress state; false shows the error message and refresh icon and makes
		// both of them retry loadDetail through onClick.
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
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The back gesture stays enabled only while the first image is current.
		if (pager.getCurrentItem() == 0) {
			AppConfig.backGestureEnabled = true;
		} else {
			AppConfig.backGestureEnabled = false;
		}
	}

	@Override
	public void onPageSelected(int position) {
		AppConfig.backGestureEnabled = true;
		// All dots are reset before the selected one is marked, so exactly one is highlighted;
		// position indexes dotViews directly because this carousel has no extra looping pages.
		for (int i = 0; i < dotViews.size(); i++) {
			dotViews.get(i).setImageResource(R.drawable.smith);
		}
		dotViews.get(position).setImageResource(R.drawable.red_smith);
	}

	/**
	 * Holds the item data that showDetail reads for the price and that is passed to the exchange
	 * screen; this class never assigns it.
	 */
	MallDetail mall;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_detail_ex_text:
			Intent intent = new Intent(this, CashExGoodsActivity.class);
			intent.putExtra("id", goodsId);
			// The image extra is passed through unchanged from the intent that opened this screen.
			intent.putExtra("image", getIntent().getStringExtra("image"));
			intent.putExtra("mall", mall);
			startActivity(intent);
			break;
		case R.id.msg_not_api:
		case R.id.server_refresh_image:
			loadDetail();
			break;
		default:
			break;
		}
	}
}
