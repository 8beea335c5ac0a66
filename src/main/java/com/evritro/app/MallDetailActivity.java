/*
 * Shows the detail of one points-priced goods item: a looping image carousel with dots, a second
 * pager with an HTML description page and a rules page, and an exchange button. onCreate wires the
 * views and requests the detail over HTTP, handing this activity to MallDetailCallback. showInfo,
 * showNoDataLayout and hideNoData are the package-visible methods that update the screen
 * afterwards. showInfo calls renderDetail, which builds the content of both pagers and creates the
 * web view, its client and the handler. The carousel loops because renderDetail, onPageSelected
 * and onPageScrollStateChanged share imageUrls and pagePosition.
 */
package com.evritro.app;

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
import com.evritro.app.adapter.DetailPagerAdapter;
import com.evritro.app.adapter.ViewPagerAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.MallDetail;
import com.evritro.app.bean.MallDetailShow;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.view.MallViewPager;
import com.evritro.app.view.MallWebView;
import com.evritro.app.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MallDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Last page index reported by onPageSelected; onPageScrollStateChanged reads it to tell
	 * whether the carousel has come to rest on a wrap-around copy.
	 */
	private int pagePosition;
	@ViewInject(R.id.viewPager1)
	private MyViewPager pager;
	@ViewInject(R.id.viewPager2)
	MallViewPager detailPager;
	@ViewInject(R.id.radioGroup)
	RadioGroup tabGroup;
	@ViewInject(R.id.view_line1)
	private View parmarsLine;
	@ViewInject(R.id.view_line2)
	private View ruleLine;
	DetailPagerAdapter adapter;
	@ViewInject(R.id.layout_nodata)
	private RelativeLayout noDataLayout;
	private String goodsId;
	MallWebView webView;
	MallDetail mallDetail;
	Handler handler;
	private ArrayList<String> imageUrls;
	int imageCount;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ImageView> indicatorViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_detail);
		// 添加全局手势监听
		setNeedBackGesture(true);
		initViews();
		loadDetail();
	}

	private void initViews() {
		TextView textView = (TextView) findViewById(R.id.textView_apptitle);
		textView.setText(getResources().getString(
				R.string.malldetailactivity_gift));
		// Injection must happen before the listeners below, because tabGroup, pager and
		// detailPager are @ViewInject fields that are null until then.
		ViewUtils.inject(this);
		tabGroup.setOnCheckedChangeListener(this);
		pager.setOnPageChangeListener(this);
		findViewById(R.id.tv_ex_ok).setOnClickListener(this);
		detailPager.setOnPageChangeListener(new MallDetailPageChangeListener(
				this));

	}

	private void renderDetail(MallDetailShow mallDetailShow2) {
		LinearLayout linearLayout = (LinearLayout) this
				.findViewById(R.id.lin_icons);
		// Null entries and the literal text "null" are dropped, and the rest are prefixed with the
		// attachments base.
		imageUrls = new ArrayList<String>();
		String imageUrl;
		for (int i = 0; i < mallDetailShow2.getImage().size(); i++) {
			imageUrl = mallDetailShow2.getImage().get(i);
			if (imageUrl != null && !imageUrl.equals("null"))
				imageUrls.add("http://bbs.shop.example/attachments/"
						+ mallDetailShow2.getImage().get(i));
		}
		// 将尾图添加到容器
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = new ImageView(this);
			// Builds the carousel as [copy of last, image 0 .. image N-1, copy of first]. The copy
			// of the last image is added once, just before image 0, and the copy of the first is
			// appended after the loop. For N = 3 the pager holds 5 pages, with the real images at
			// indices 1 to 3.
			if (i == 0) {
				ImageView imageView2 = new ImageView(this);
				imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
				AppApplication.getBitmapUtils().display(imageView2,
						imageUrls.get(imageUrls.size() - 1));
				imageViews.add(imageView2);
			}
			AppApplication.getBitmapUtils().display(imageView,
					imageUrls.get(i));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);

			// Dots are created only for real images, so there are N dots for N + 2 pages, and real
			// page p maps to dot p - 1.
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
		if (!imageUrls.isEmpty()) {
			ImageView imageView = new ImageView(this);
			AppApplication.getBitmapUtils().display(imageView, imageUrls.get(0));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
		}
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(imageViews);
		if (!indicatorViews.isEmpty())
			indicatorViews.get(0).setImageResource(R.drawable.news_pic_select);
		ScreenUtils.changeH(pager, 280);
		pager.setAdapter(pagerAdapter);
		// Starts on index 1, the first real image, so there is a copy to swipe back to on the
		// left.
		pager.setCurrentItem(1);
		// initWebView must run first, because webView is used below to load the content and to set
		// its client.
		initWebView();
		final List<View> items = new ArrayList<View>();

		LinearLayout linearLayout2 = new LinearLayout(
				MallDetailActivity.this);
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		// 添加webview
		String string = mallDetailShow2.getContent();
		// Loads the description from getContent as UTF-8 HTML with a null base URL and a null
		// history URL.
		webView.loadDataWithBaseURL(null, string, "text/html", "utf-8", null);
		linearLayout2.addView(webView);
		items.add(linearLayout2);

		LinearLayout linearLayout3 = new LinearLayout(
				MallDetailActivity.this);
		linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout3.setOrientation(LinearLayout.VERTICAL);
		TextView textView = new TextView(MallDetailActivity.this);
		textView.setText(mallDetailShow2.getRule());
		textView.setPadding(20, 10, 20, 10);
		textView.setLineSpacing(20, (float) 1.0);
		textView.setTextSize(14);
		// The rule text colour follows AppConfig.isDayMode at the moment this page is built.
		if (AppConfig.isDayMode)
			textView.setTextColor(getResources().getColor(
					R.color.item_title_normal));
		else
			textView.setTextColor(getResources().getColor(
					R.color.item_title_normal_night));
		linearLayout3.addView(textView);
		items.add(linearLayout3);

		webView.setWebViewClient(new MallDetailWebViewClient(this));
		// The description layout, the rules layout and the two-item page list are passed to
		// MallDetailLayoutHandler; they are not set on detailPager here.
		handler = new MallDetailLayoutHandler(this,
				linearLayout3, linearLayout2, items);

	}

	private void initWebView() {
		webView = new MallWebView(MallDetailActivity.this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Enables JavaScript for the description HTML and lays it out in a single column.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

	}

	private void loadDetail() {
		goodsId = getIntent().getStringExtra("id");
		HttpHelper
				.getHttputils()
				.send(HttpRequest.HttpMethod.GET,
						"http://bbs.shop.example/api/2.0.3/app_goods_show.php?plat=android&proct=tiantiantansuo_app&apiCode=4&id="
								+ goodsId + "&cat=0",
						new MallDetailCallback(this));
	}

	/**
	 * mallDetail must already be set with at least one goods entry, because the price line reads
	 * its first entry; the field is package-visible and never assigned in this class.
	 */
	final void showInfo(MallDetailShow mallDetailShow) {
		renderDetail(mallDetailShow);
		((TextView) findViewById(R.id.tv_jifen)).setText(mallDetailShow
				.getIntegral()
				+ AppApplication.getInstance().getString(R.string.sign_jinbi));
		((TextView) findViewById(R.id.tv_title)).setText(mallDetailShow
				.getTitle());
		((TextView) findViewById(R.id.tv_jifen1)).setText("￥"
				+ mallDetail.getGoodsShow().get(0).getPrice());
		((TextView) findViewById(R.id.tv_count)).setText(AppApplication
				.getInstance().getString(R.string.mallcashdetailactivity_count));
		((TextView) findViewById(R.id.tv_time)).setText(mallDetailShow
				.getTime()
				+ AppApplication.getInstance().getString(
						R.string.malldetailactivity_fh));
		((TextView) findViewById(R.id.tv_people)).setText(mallDetailShow
				.getState()
				+ AppApplication.getInstance().getString(
						R.string.malldetailactivity_dh)
				+ mallDetailShow.getCount()
				+ AppApplication.getInstance().getString(
						R.string.malldetailactivity_count));
	}

	/**
	 * true shows the loading state; false shows the no-network state, with tap-to-retry on its
	 * text and icon.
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

	final void hideNoData() {
		noDataLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// viewPager滑动到两个边界时重定位
		if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
			// Once scrolling stops on a copy, jumps without animation to the real page that copy
			// mirrors. With N = 3, coming to rest on page 0 moves to page 3, and coming to rest on
			// page 4 moves to page 1.
			if (pagePosition < 1) {
				pagePosition = imageUrls.size();
				pager.setCurrentItem(pagePosition, false);
			} else if (pagePosition > imageUrls.size()) {
				pager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		pagePosition = arg0;
		// Converts the page index to a dot index: page 0 (copy of last) gives N - 1, page N + 1
		// (copy of first) gives 0, and any other page p gives p - 1. With N = 3, pages 0 to 4 give
		// dots 2, 0, 1, 2, 0.
		int i;
		// 选中小圆点位置的计算
		if (arg0 < 1) {
			i = imageUrls.size() - 1;
		} else if (arg0 > imageUrls.size()) {
			i = 0;
		} else {
			i = arg0 - 1;
		}
		// 选中小圆点
		for (int j = 0; j < indicatorViews.size(); j++) {
			indicatorViews.get(j).setImageResource(R.drawable.news_pic_normal);
		}
		indicatorViews.get(i).setImageResource(R.drawable.news_pic_select);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_nonet:
			loadDetail();
			break;
		case R.id.tv_ex_ok:
			Intent intent = new Intent(MallDetailActivity.this,
					ExGoodsActivity.class);
			intent.putExtra("id", goodsId);
			intent.putExtra("image", getIntent().getStringExtra("image"));
			// Forwards the goods id, the launcher's image extra and mallDetail to the exchange
			// screen.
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

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Moves detailPager to page 0 (description) or page 1 (rules) and highlights the matching
		// underline. Page changes on detailPager go to MallDetailPageChangeListener, not back
		// through this method.
		switch (checkedId) {
		case R.id.btn_parmars:
			detailPager.setCurrentItem(0);
			parmarsLine.setBackgroundResource(R.color.mall_red);
			ruleLine.setBackgroundResource(R.color.white);
			break;
		case R.id.btn_rule:
			detailPager.setCurrentItem(1);
			ruleLine.setBackgroundResource(R.color.mall_red);
			parmarsLine.setBackgroundResource(R.color.white);
			break;
		default:
			break;
		}
	}

}
