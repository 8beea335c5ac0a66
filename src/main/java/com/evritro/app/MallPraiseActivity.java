/*
 * Shows one lottery prize's detail and runs its draw and claim steps. loadDetail asks the server
 * for the goods by the intent's id. The request callbacks, which are handed this activity, drive
 * the package-visible methods: showLoading, hideLoading, showDetail, showProgress,
 * dismissProgress, showExchangeDialog and showResultDialog. The exchange button either starts the
 * draw in exchange() or opens the address dialog, depending on addressRequired. The address dialog
 * loads the saved contact details into fields that submit() later checks and posts. onClick routes
 * every button, dialog view and the retry text.
 */
package com.evritro.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.evritro.app.bean.PraiseBean;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.MListView;
import com.evritro.app.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lottery goods detail page
 */
public class MallPraiseActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Each page is a full-size image; the indicator dots in indicatorList are built alongside it.
	 */
	@ViewInject(R.id.viewPager1)
	private MyViewPager viewPager;// viewpager
	/**
	 * Grows in step with indicatorList, one entry each per image URL, so page index i always
	 * matches dot index i.
	 */
	private List<ImageView> bigImages = new ArrayList<ImageView>();// viewpager
																	// bitmap
	private List<ImageView> indicatorList = new ArrayList<ImageView>();// indicator

	@ViewInject(R.id.listView)
	private MListView listView;// inner default list

	@ViewInject(R.id.tv_ex_ok)
	TextView exOkText;// exchange button
	/**
	 * Overlay that holds the spinner, the loading text and the no-network retry text that
	 * showLoading switches.
	 */
	@ViewInject(R.id.layout_nodata)
	private RelativeLayout framelayout_progress;// frame
	private ProgressDialog progressDialog;

	/** flag for exchanging still no end */
	boolean isSubmitting;
	/** need fill information? */
	boolean addressRequired;

	/**
	 * Read from the "useInfo" preferences each time the address dialog is built; these are the
	 * values submit() checks and posts.
	 */
	private String exchangePhone;
	private String exchangeName;
	private String exchangeAddress;

	PraiseBean praiseBean;
	MallDetail mallDetail;
	/** goods id */
	private String id;
	/** top_text_right gold text */
	TextView pageHeadText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ViewUtils.inject runs inside initResources, so loadDetail must come after it; its
		// callbacks touch injected views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praisemall_detail);
		setNeedBackGesture(true);
		initResources();
		loadDetail();
	}

	// init
	private void initResources() {
		initInnerTopBar();

		// Resets a shared static flag in AppConfig every time this page is created.
		AppConfig.mallDetailFlag = false;
		// Fills the @ViewInject fields; viewPager and exOkText are null until this line runs.
		ViewUtils.inject(this);// xutils
		viewPager.setOnPageChangeListener(this);
		exOkText.setOnClickListener(this);
	}

	private void initInnerTopBar() {
		TextView title = (TextView) findViewById(R.id.textView_apptitle);
		title.setText(getResources().getString(
				R.string.mallpraiseactivity_jfconvert));
		pageHeadText = (TextView) findViewById(R.id.page_head_function);
		// The gold balance label is shown only for a logged-in user; otherwise the view is left as
		// the layout defines it.
		if (AppApplication.getInstance().isLogin()) {
			pageHeadText.setText(AppApplication.getInstance().getUserInfo().getGold()
					+ AppApplication.getInstance().getString(
							R.string.sign_jinbi));
			pageHeadText.setVisibility(View.VISIBLE);
			pageHeadText.setTextColor(getResources().getColor(R.color.white));
		}
	}

	private void initViewPagerImages(MallDetailShow detail) {
		// init view pager
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_icons);
		// get all images
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < detail.getImage().size(); i++) {
			String tmp = detail.getImage().get(i);
			// Skips null entries and the literal text "null". For example, images ["a.jpg","null"]
			// give one URL, so one page and one dot.
			if (tmp != null && !tmp.equals("null")) {
				urls.add("http://forum.example/attachments/"
						+ detail.getImage().get(i));
			}
		}

		for (int i = 0; i < urls.size(); i++) {
			ImageView imageView = new ImageView(this);// bigImage
			AppApplication.getBitmapUtils().display(imageView, urls.get(i));
			imageView.setScaleType(ScaleType.FIT_XY);
			bigImages.add(imageView);

			ImageView imageView_indicator = new ImageView(this);
			imageView_indicator.setImageResource(R.drawable.news_pic_normal);
			// -2 is WRAP_CONTENT for both width and height; the 10-pixel left margin spaces the
			// dots apart.
			LayoutParams params = new LayoutParams(-2, -2);
			params.setMargins(10, 0, 0, 0);
			imageView_indicator.setLayoutParams(params);
			indicatorList.add(imageView_indicator);
			linearLayout.addView(imageView_indicator);
		}

		ViewPagerAdapter ippa = new ViewPagerAdapter(bigImages);

		// image indicator
		if (!indicatorList.isEmpty()) {
			// The first dot starts selected because the pager opens on page 0; with no images
			// there are no dots to mark.
			indicatorList.get(0).setImageResource(R.drawable.news_pic_select);
		}

		// viewpager height
		ScreenUtils.changeH(viewPager, 300);

		viewPager.setAdapter(ippa);// set image
	}

	/** request goods detail */
	private void loadDetail() {
		// Re-read from the intent on every call, so the no-network retry asks for the same goods
		// again.
		id = getIntent().getStringExtra("id");
		HttpHelper
				.getHttputils()
				.send(HttpRequest.HttpMethod.GET,
						"http://forum.example/api/2.0.3/app_goods_show.php?plat=android&proct=tiantiantansuo_app&apiCode=4&id="
								+ id + "&cat=2", new MallPraiseCallback(this));// httpget
	}

	/**
	 * goods response
	 * 
	 * @param mallDetail
	 */
	final void showDetail(MallDetailShow mallDetail) {
		// init viewpager images
		initViewPagerImages(mallDetail);

		// goods price
		TextView price = (TextView) findViewById(R.id.tv_jifen);
		price.setText(mallDetail.getIntegral()
				+ AppApplication.getInstance().getString(
						R.string.mallpraiseactivity_count));

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(mallDetail.getTitle());

		TextView marketPrice = (TextView) findViewById(R.id.tv_jifen1);
		// Prefixes the market price with the fullwidth currency sign U+FFE5.
		marketPrice.setText("\uffe5" + mallDetail.getPrice());

		TextView count = (TextView) findViewById(R.id.tv_count);
		count.setText(getResources().getString(
				R.string.mallcashdetailactivity_count));

		TextView time = (TextView) findViewById(R.id.tv_time);
		time.setText(mallDetail.getTime()
				+ AppApplication.getInstance().getString(
						R.string.malldetailactivity_fh));

		TextView rule = (TextView) findViewById(R.id.tv_rule);
		rule.setText(mallDetail.getRule());

		TextView more = (TextView) findViewById(R.id.tv_notice1);
		more.setText(mallDetail.getNotice());

		TextView award = (TextView) findViewById(R.id.tv_people);
		// Built as state + award label + count + count label, from the response's state and count
		// fields.
		award.setText(mallDetail.getState()
				+ AppApplication.getInstance().getString(
						R.string.malldetailactivity_award)
				+ mallDetail.getCount()
				+ AppApplication.getInstance().getString(
						R.string.malldetailactivity_count));

		// inner list
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < mallDetail.getName_list().size(); i++) {
			// Each winner name gets the user label string in front before it goes to the list
			// adapter.
			names.add(AppApplication.getInstance().getString(
					R.string.malldetailactivity_user)
					+ mallDetail.getName_list().get(i));
		}
		AwardUserAdapter awardUserAdapter = new AwardUserAdapter(names, this);
		listView.setAdapter(awardUserAdapter);
	}

	/** loading or no-network state */
	final void showLoading(boolean netSuccess) {
		framelayout_progress.setVisibility(View.VISIBLE);
		// true means a request is in progress: show the spinner and text and hide the retry text.
		// false shows only the retry text and makes it clickable so onClick can call loadDetail
		// again. INVISIBLE keeps each view's space, so the overlay does not jump.
		if (netSuccess) {
			((ProgressBar) findViewById(R.id.loading_progress))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.detail_loading)).setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(R.id.tv_nonet);
			tv.setVisibility(View.INVISIBLE);
		} else {
			((ProgressBar) findViewById(R.id.loading_progress))
					.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.detail_loading)).setVisibility(View.INVISIBLE);
			TextView tv = (TextView) findViewById(R.id.tv_nonet);
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(this);
		}
	}

	final void hideLoading() {
		framelayout_progress.setVisibility(View.GONE);
	}

	/** submit address layout */
	private void addressLayout() {
		// Missing keys default to "", so the dialog shows bare labels when nothing has been saved.
		SharedPreferences sp = getSharedPreferences("useInfo", 0);
		// get saved info from sharedPreference
		exchangePhone = sp.getString("ex_good_phone", "");
		exchangeName = sp.getString("ex_good_name", "");
		exchangeAddress = sp.getString("ex_good_address", "");

		LayoutInflater layoutInflater = getLayoutInflater();
		View dialogView = layoutInflater.inflate(
				R.layout.dialog_praise_address, null);
		((TextView) dialogView.findViewById(R.id.tv_name))
				.setText(AppApplication.getInstance().getString(
						R.string.cashexgoodsactivity_name)
						+ exchangeName);
		((TextView) dialogView.findViewById(R.id.tv_phone))
				.setText(AppApplication.getInstance().getString(
						R.string.cashexgoodsactivity_phone)
						+ exchangePhone);
		((TextView) dialogView.findViewById(R.id.tv_address))
				.setText(AppApplication.getInstance().getString(
						R.string.cashexgoodsactivity_address)
						+ exchangeAddress);
		// update address
		((TextView) dialogView.findViewById(R.id.tv_ok1)).setOnClickListener(this);
		TextView tv_hind = (TextView) dialogView.findViewById(R.id.tv_hint);
		// A saved phone number switches the hint from "add address" to "update address"; both go
		// to AddressActivity through onClick.
		if (exchangePhone != null && !"".equals(exchangePhone)) {
			tv_hind.setText(getResources().getString(
					R.string.malldetailactivity_updateaddress));
		} else {
			tv_hind.setText(getResources().getString(
					R.string.malldetailactivity_addaddress));

		}
		tv_hind.setOnClickListener(this);
		DialogUtils.creatDiaglog(this, dialogView);
	}

	/** exchange fail dialog */
	private void failLayout() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View failV = layoutInflater.inflate(R.layout.dialog_pra_fail, null);
		((TextView) failV.findViewById(R.id.tv_try_again))
				.setOnClickListener(this);
		((TextView) failV.findViewById(R.id.tv_cancel1))
				.setOnClickListener(this);

		DialogUtils.creatDiaglog(this, failV);
	}

	/**
	 * true opens the address dialog so the prize can be claimed; false opens the failure dialog,
	 * whose try-again button calls exchange() again.
	 */
	final void showExchangeDialog(boolean netSuccess) {
		if (netSuccess) {
			addressLayout();
		} else {
			failLayout();
		}
	}

	/**
	 * cash submit address to server
	 */
	private void submit() {
		// Checks run in order: not already submitting, then logged in (else go to login), then a
		// valid phone (else a toast), then a non-empty name and address (checkAddress shows its
		// own toast).
		if (!isSubmitting) {
			if (AppApplication.getInstance().isLogin()) {
				if (isPhone(exchangePhone)) {// phone
					if (checkAddress(exchangeName, exchangeAddress)) {
						isSubmitting = true;
						HttpUtils httpUtils = new HttpUtils();
						// The response body is decoded as GBK instead of the library's default
						// charset.
						httpUtils.configResponseTextCharset("gbk");
						RequestParams params = new RequestParams();
						params.addBodyParameter("uid", AppApplication
								.getInstance().getUserId_2());
						params.addBodyParameter("exchange_id", praiseBean
								.getExchange_id());
						params.addBodyParameter("name", exchangeName);
						params.addBodyParameter("phone", exchangePhone);
						params.addBodyParameter("address", exchangeAddress);
						httpUtils
								.send(HttpRequest.HttpMethod.POST,
										"http://forum.example/api/2.0.3/lottery_exchange.php?plat=android&proct=tiantiantansuo_app&apiCode=4",
										params,
										new MallPraiseAwardCallback(this));// httppost
					}
				} else {
					ToastUtil.makeText(getResources().getString(
							R.string.addressactivity_phone));
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	final void showProgress(boolean choice) {
		// A single ProgressDialog is created once and reused; each call only swaps its message
		// (true for the draw, false for sending data) and shows it again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		if (choice) {
			progressDialog.setMessage(getResources().getString(
					R.string.malldetailactivity_beginaward));
		} else {
			progressDialog.setMessage(getResources().getString(
					R.string.malldetailactivity_givedata));
		}
		progressDialog.show();
	}

	final void showResultDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(
				R.string.cashexgoodsactivity_tsinfo));
		String exchangeSuccess = getResources().getString(
				R.string.cashexgoodsactivity_ok);
		builder.setMessage(exchangeSuccess);
		builder.setPositiveButton(
				getResources().getString(R.string.drawerview_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Re-enables submit() once the user acknowledges the success message.
						isSubmitting = false;
					}
				});
		builder.create().show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * request the lottery for this goods
	 */
	private void exchange() {
		// Posts the goods id and user id to the lottery endpoint; a guest is sent to LoginActivity
		// instead.
		if (AppApplication.getInstance().isLogin()) {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configResponseTextCharset("gbk");
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", id);
			params.addBodyParameter("uid", AppApplication.getInstance()
					.getUserId_2());
			httpUtils
					.send(HttpRequest.HttpMethod.POST,
							"http://forum.example/api/2.0.3/lottery.php?plat=android&proct=tiantiantansuo_app&apiCode=4",
							params, new MallPraiseBuyCallback(this));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * Expects a non-null string. It accepts exactly 11 digits made of 1, then 3 to 8, then nine
	 * more digits. "13812345678" passes; "12812345678" (second digit 2) and "1381234567" (10
	 * digits) fail.
	 */
	public static Boolean isPhone(String str) {
		Boolean isPhone = false;
		if (str.startsWith("1")) {
			java.util.regex.Pattern p = null;
			java.util.regex.Matcher m = null;
			boolean b = false;
			p = Pattern.compile("^[1][3-8]\\d{9}$");
			m = p.matcher(str);
			b = m.find();
			if (b) {
				isPhone = true;
				return isPhone;
			}
		}
		return isPhone;
	}

	/**
	 * check address is normal
	 * 
	 * @return if it is true
	 */
	private boolean checkAddress(String name, String address) {
		boolean b = false;
		if (name != null && !"".equals(name)) {
			if (address != null && !"".equals(address)) {
				b = true;
			} else {
				ToastUtil.makeText(getResources().getString(
						R.string.addressactivity_address));
			}
		} else {
			ToastUtil.makeText(getResources().getString(
					R.string.addressactivity_name));
		}
		return b;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// The swipe-back gesture is allowed only while the first image is showing, so swipes on
		// later pages turn pages instead of closing the screen.
		if (viewPager.getCurrentItem() == 0) {
			AppConfig.backGestureAllowed = true;
		} else {
			AppConfig.backGestureAllowed = false;
		}
	}

	// viewpager selected event
	@Override
	public void onPageSelected(int arg0) {
		AppConfig.backGestureAllowed = true;
		for (int i = 0; i < indicatorList.size(); i++) {
			indicatorList.get(i).setImageResource(R.drawable.news_pic_normal);
		}
		// Relies on bigImages and indicatorList having the same length, so the selected page index
		// always has a dot.
		indicatorList.get(arg0).setImageResource(R.drawable.news_pic_select);
	}

	// listener for all
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ex_ok:// exchange btn
			// addressRequired picks the next step: the address dialog to claim the prize, or a new
			// draw request.
			if (addressRequired) {// addrss
				addressLayout();
			} else {// exchange
				exchange();
			}
			break;

		case R.id.tv_hint:// write address
			DialogUtils.dismissDialog();
			// skip to address activity
			startActivity(new Intent(this, AddressActivity.class));
			break;

		case R.id.tv_try_again:// try again
			DialogUtils.dismissDialog();
			exchange();
			break;

		case R.id.tv_cancel1:
			DialogUtils.dismissDialog();
			break;
		case R.id.tv_nonet:// reload detail
			// Shown only in the no-network state, where showLoading gave it this listener.
			loadDetail();
			break;
		case R.id.tv_ok1:
			submit();
			break;

		default:
			break;
		}
	}

	/** try not use physical key exit activity */
	@Override
	public void onBackPressed() {
		// While addressRequired is set, back asks for confirmation first. Confirm finishes the
		// activity; the empty cancel listener just lets the dialog close.
		if (addressRequired) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(
					R.string.cashexgoodsactivity_tsinfo));
			String dialogtext = getResources().getString(
					R.string.malldetailactivity_sure);
			builder.setMessage(dialogtext);
			builder.setPositiveButton(getResources()
					.getString(R.string.confrim),
					new DialogInterface.OnClickListener() {// close activity
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});

			builder.setNegativeButton(
					getResources().getString(R.string.change_pass_cancel),
					new DialogInterface.OnClickListener() {// auto dismiss
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			builder.create().show();
		} else {// complete
			super.onBackPressed();
		}
	}
}
