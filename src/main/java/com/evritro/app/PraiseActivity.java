/*
 * Shows one reward-shop item and lets a logged-in user exchange points for it. onCreate injects
 * the views and sends a GET for the item whose id comes from the launching Intent. The response
 * goes to callback objects that receive this activity; showDetail, showProgress and
 * hideNoDataLayout are package-visible rather than private. Once canExchange is set, tapping the
 * exchange button reads the saved delivery contact from preferences. It then opens either the
 * address screen or a confirmation dialog whose OK button posts the exchange. The static AppConfig
 * flags showAddressDialog and allowBackGesture are shared with other screens.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.adapter.AwardUserAdapter;
import com.evritro.app.adapter.ViewPagerAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.MallDetail;
import com.evritro.app.bean.MallDetailShow;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.view.MListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励页面
 * 
 */
public class PraiseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Filled by ViewUtils.inject in initViews and null until then, like the other annotated
	 * fields.
	 */
	@ViewInject(R.id.viewPager1)
	private ViewPager viewPager;
	/**
	 * One overlay serves both the loading state and the no-network retry state; hideNoDataLayout
	 * removes it with GONE.
	 */
	@ViewInject(R.id.layout_nodata)
	private RelativeLayout noDataLayout;

	@ViewInject(R.id.listView)
	private MListView listView;
	/**
	 * Starts the exchange flow, but only after canExchange has become true.
	 */
	@ViewInject(R.id.tv_ex_ok)
	TextView exchangeButton;

	/**
	 * Banner pages and their indicator dots stay index-aligned: dotViews.get(i) marks
	 * imageViews.get(i).
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ImageView> dotViews = new ArrayList<ImageView>();

	private ProgressDialog progressDialog;

	/**
	 * Read from the Intent extra "id" on each loadDetail call, so a retry fetches the same item.
	 */
	private String goodsId;
	/**
	 * Set true only at the end of showDetail, so exchange taps before the detail is shown do
	 * nothing.
	 */
	boolean canExchange;
	/**
	 * While true, exchange returns at once without sending, which blocks duplicate submissions.
	 */
	boolean isExchanging;
	/**
	 * Cached by checkAddress and sent as body parameters by exchange.
	 */
	private String name, phone, address;
	/**
	 * Not assigned in this class; checkAddress and exchange read its first goodsShow entry, so it
	 * needs a non-empty list before the dialog opens.
	 */
	MallDetail mallDetail;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout must exist before initViews injects views, and injection must finish before
		// loadDetail starts the request.
		setContentView(R.layout.activity_praisemall_detail);
		setNeedBackGesture(true);
		initViews();
		loadDetail();
	}

	private void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.textView_apptitle);
		tv_title.setText(getResources().getString(
				R.string.mallpraiseactivity_jfconvert));
		// Cleared here so the first onStart, which runs after onCreate, does not open the address
		// dialog.
		AppConfig.showAddressDialog = false;
		// Must come before the listener calls below, because the annotated fields are null until
		// injection.
		ViewUtils.inject(this);
		viewPager.setOnPageChangeListener(this);
		exchangeButton.setOnClickListener(this);
	
	}

	private void showBanner(MallDetailShow mallGoodsShow) {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_icons);
		// 加载图片资源
		ArrayList<String> urls = new ArrayList<String>();
		// Each image name is appended to the attachments base URL; for example, a name of a.jpg
		// becomes .../attachments/a.jpg.
		for (int i = 0; i < mallGoodsShow.getImage().size(); i++) {
			urls.add("http://bbs.mall.example/attachments/"
					+ mallGoodsShow.getImage().get(i));
		}
		for (int i = 0; i < urls.size(); i++) {
			ImageView imageView = new ImageView(PraiseActivity.this);
			AppApplication.getBitmapUtils().display(imageView,
					(String) urls.get(i));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);

			// Adds one dot per image with a 10-pixel left margin, so the row length equals the
			// page count.
			ImageView dotView = new ImageView(PraiseActivity.this);
			dotView.setImageResource(R.drawable.news_pic_normal);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 0, 0);
			dotView.setLayoutParams(layoutParams);
			dotViews.add(dotView);
			linearLayout.addView(dotView);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(imageViews);
		// The first dot starts selected to match page 0, and the guard avoids get(0) when there
		// are no images.
		if (!dotViews.isEmpty())
			dotViews.get(0).setImageResource(R.drawable.news_pic_select);
		ScreenUtils.changeH(viewPager, 300);
		viewPager.setAdapter(adapter);
	}

	private void loadDetail() {
		// If the extra is missing, goodsId is null and the concatenation produces "id=null".
		goodsId = getIntent().getStringExtra("id");
		HttpHelper
				.getHttputils()
				.send(HttpRequest.HttpMethod.GET,
						"http://bbs.mall.example/api/2.0.3/app_goods_show.php?plat=android&proct=tiantiantansuo_app&apiCode=4&id="
								+ goodsId, new PraiseDetailCallback(this));
	}

	final void showDetail(MallDetailShow mallDetailShow){
		showBanner(mallDetailShow);
		TextView tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_jifen.setText(mallDetailShow.getIntegral());
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mallDetailShow.getTitle());
		TextView tv_jifen1 = (TextView) findViewById(R.id.tv_jifen1);
		tv_jifen1.setText("");
		TextView tv_count = (TextView) findViewById(R.id.tv_count);
		tv_count.setText(getResources().getString(
				R.string.mallcashdetailactivity_count));
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(mallDetailShow.getTime()
				+ AppApplication.getInstance().getString(
						R.string.malldetailactivity_fh));
		TextView tv_rule = (TextView) findViewById(R.id.tv_rule);
		TextView tv_notice1 = (TextView) findViewById(R.id.tv_notice1);
		tv_notice1.setText(mallDetailShow.getRule());
		TextView tv_people = (TextView) findViewById(R.id.tv_people);
		tv_people
				.setText(mallDetailShow.getState()
						+ AppApplication.getInstance().getString(
								R.string.malldetailactivity_dh)
						+ mallDetailShow.getCount()
						+ AppApplication.getInstance().getString(
								R.string.malldetailactivity_count));
		// The list shows ten identical rows, each the praiseactivity_awarduser string.
		List<String> users = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			users.add(getResources().getString(
					R.string.praiseactivity_awarduser));
		}

		AwardUserAdapter userAdapter = new AwardUserAdapter(users,
				PraiseActivity.this);
		listView.setAdapter(userAdapter);
		// Set last, so the exchange button only works after every detail view is filled.
		canExchange = true;
	}

	/**
	 * With true, the spinner and loading text are shown and the retry text is hidden. With false,
	 * the loading views are hidden and tv_nonet becomes visible and clickable, and a tap calls
	 * loadDetail again.
	 */
	final void showProgress(boolean showLoading) {
		noDataLayout.setVisibility(View.VISIBLE);
		if (showLoading) {
			((ProgressBar) findViewById(R.id.loading_progress))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.detail_loading))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_nonet)).setVisibility(View.INVISIBLE);
		} else {
			((ProgressBar) findViewById(R.id.loading_progress))
					.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.detail_loading))
					.setVisibility(View.INVISIBLE);
			TextView tv_nonet = (TextView) findViewById(R.id.tv_nonet);
			tv_nonet.setVisibility(View.VISIBLE);
			tv_nonet.setOnClickListener(this);
		}
	}

	final void hideNoDataLayout(){
		noDataLayout.setVisibility(View.GONE);
	}



	/**
	 * Refreshes name, phone and address from the "useInfo" preferences on every call, so edits
	 * made in AddressActivity are picked up.
	 */
	private void checkAddress() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"useInfo", 0);
		phone = sharedPreferences.getString(
				"ex_good_phone", "");
		name = sharedPreferences.getString("ex_good_name", "");
		address = sharedPreferences.getString("ex_good_address", "");
		// getString returns the default "" for a missing key; a null or empty phone both count as
		// having no saved address.
		if (phone == null || "".equals(phone)) {
			startActivity(new Intent(PraiseActivity.this,
					AddressActivity.class));
		} else {
			View inflate = getLayoutInflater().inflate(
					R.layout.dialog_show_address, null);
			TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
			tv_name.setText(AppApplication.getInstance().getString(
					R.string.cashexgoodsactivity_name)
					+ sharedPreferences.getString(
							"ex_good_name", ""));
			((TextView) inflate.findViewById(R.id.tv_notice)).setText(AppApplication.getInstance().getString(R.string.cashexgoodsactivity_ts)
					+ mallDetail.getGoodsShow().get(0).getIntegral()+AppApplication.getInstance().getString(R.string.cashexgoodsactivity_jbok));
			((TextView) inflate.findViewById(R.id.tv_phone))
					.setText(AppApplication.getInstance().getString(
							R.string.cashexgoodsactivity_phone) + phone);
			((TextView) inflate.findViewById(R.id.tv_address))
					.setText(AppApplication.getInstance().getString(
							R.string.cashexgoodsactivity_address)
							+ sharedPreferences.getString(
									"ex_good_address", ""));
			// onClick routes these: OK calls exchange, cancel dismisses the dialog, and the hint
			// opens AddressActivity to edit the address.
			TextView ok = (TextView) inflate.findViewById(R.id.tv_ok1);
			ok.setOnClickListener(this);
			TextView cancle = (TextView) inflate.findViewById(R.id.tv_cancel1);
			cancle.setOnClickListener(this);
			TextView tv_upate = (TextView) inflate.findViewById(R.id.tv_hint);
			tv_upate.setText(getResources().getString(
					R.string.praiseactivity_uptateaddress));
			tv_upate.setOnClickListener(this);
			DialogUtils.creatDiaglog(this, inflate);
		}
	}

	/**
	 * Posts the exchange of the first goodsShow entry using the cached contact fields; a new tap
	 * is ignored while isExchanging is true.
	 */
	private void exchange() {
		if (isExchanging) {
			return;
		}
		if (AppApplication.getInstance().isLogin()) {
			HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", AppApplication.getInstance()
					.getUserId_2());
			params.addBodyParameter("id", mallDetail.getGoodsShow().get(0)
					.getId());
			// Each request exchanges exactly one unit.
			params.addBodyParameter("count", "1");
			params.addBodyParameter("name", name);
			params.addBodyParameter("phone", phone);
			params.addBodyParameter("address", address);

			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://bbs.mall.example/api/2.0.3/app_integral_exchange.php?plat=android&proct=tiantiantansuo_app&apiCode=4",
					params, new ExchangeCallback2(PraiseActivity.this));
		} else {
			// A user who is not logged in is sent to login and no request is made.
			startActivity(new Intent(PraiseActivity.this, LoginActivity.class));
		}
	}

	/**
	 * The dialog is created on the first call and reused after that; dismissProgress does nothing
	 * if it was never created.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getResources().getString(
					R.string.phoneattestation_attesinfo));
			progressDialog.setMessage(getResources().getString(
					R.string.phoneattestation_phoneatteswait));
		}
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Uses the same URL as loadDetail, but sends it as a POST and passes the response to
	 * RefreshCallback.
	 */
	private void refreshDetail() {
		HttpUtils httpUtils = HttpHelper.getHttputils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://bbs.mall.example/api/2.0.3/app_goods_show.php?plat=android&proct=tiantiantansuo_app&apiCode=4&id="
						+ goodsId, new RefreshCallback(PraiseActivity.this));
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The back gesture is allowed only while the first banner page is current.
		if (viewPager.getCurrentItem() == 0) {
			AppConfig.allowBackGesture = true;
		} else {
			AppConfig.allowBackGesture = false;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Set true on every selection; the next onPageScrolled call recomputes it from the current
		// item.
		AppConfig.allowBackGesture = true;
		for (int i = 0; i < dotViews.size(); i++) {
			dotViews.get(i).setImageResource(R.drawable.news_pic_normal);
		}
		// For example, with 3 pages and position 2, dots 0 and 1 show normal and dot 2 shows
		// selected.
		dotViews.get(position).setImageResource(R.drawable.news_pic_select);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ex_ok:
			if (canExchange) {
				checkAddress();
			}
			break;
		case R.id.tv_ok1:
			exchange();
			break;
		case R.id.tv_cancel1:
			DialogUtils.dismissDialog();
			break;
		case R.id.tv_hint:
			startActivity(new Intent(PraiseActivity.this, AddressActivity.class));
			break;
		// Retry from the no-network state shown by showProgress(false).
		case R.id.tv_nonet:
			loadDetail();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		// When another screen has set the flag, returning here reopens the confirmation dialog
		// once and then clears the flag.
		if (AppConfig.showAddressDialog) {
			checkAddress();
			AppConfig.showAddressDialog = false;
		}
		super.onStart();

	}
}
