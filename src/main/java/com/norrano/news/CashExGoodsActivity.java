/*
 * Collects a name, phone number and address for exchanging coins for one mall item, and posts the
 * order. onCreate injects the views, reads the item from the "mall" extra, shows its first goods
 * entry and refills the inputs saved at the last submit. The top-bar button opens a confirm dialog
 * built from the inputs and the item. The dialog's submit calls submitExchange, which requires a
 * login, validates and saves the inputs, and then sends the request. CashExchangeCallBack receives
 * the activity, whose progress, keyboard and tip-dialog methods are package-visible.
 */
package com.norrano.news;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.bean.MallDetailShow;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提交金币兑换商品信息页面
 * 
 */
public class CashExGoodsActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.name_input)
	private EditText nameInput;
	@ViewInject(R.id.address_input)
	private EditText addressInput;
	@ViewInject(R.id.phone_input)
	private EditText phoneInput;
	private ProgressDialog progressDialog;

	/**
	 * Null when no "mall" extra was passed. Every use reads getGoodsShow().get(0), the first goods
	 * entry.
	 */
	private MallDetail mallDetail;// 商城中某一条物品详细数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_ex_goods);
		initViews();
		loadMallDetail();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.cash_ex_goods_title));

		// Fills the @ViewInject fields. It must run after setContentView and before addressInput
		// is used below, or those fields stay null.
		ViewUtils.inject(this);

		setNeedBackGesture(true);// 设置页面支持右滑返回

		TextView submitButton = (TextView) findViewById(R.id.top_bar_right_menu_button_3);
		submitButton.setOnClickListener(this);

		addressInput.setOnEditorActionListener(new AddressEditorActionListener(this));
	}

	/**
	 * 显示兑换确认对话框
	 */
	private void showConfirmDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_cash_ext_good, null);

		TextView returnTip = (TextView) view
				.findViewById(R.id.return_tip);
		String name = nameInput.getText().toString().trim();
		returnTip.setText(AppApplication.getApp().getString(
				R.string.good_name)
				+ name);

		TextView contentTip = (TextView) view.findViewById(R.id.exchange_indecate);

		// The money string is split at its first "+": the part before goes ahead of "并支付" and the
		// part after follows it, e.g. "500+20" gives "500" and "20".
		String money = mallDetail.getGoodsShow().get(0).getMoney();

		contentTip.setText(AppApplication.getApp().getString(
				R.string.exchange_indicate)
				+ money.substring(0, money.indexOf("+"))
				+ "并支付"
				+ money.substring(money.indexOf("+") + 1, money.length())
				+ ",一旦兑换成功,金币将不退换!请确定要兑换此产品!");

		TextView nameTip = (TextView) view.findViewById(R.id.name_tip);
		String phoneNum = phoneInput.getText().toString().trim();
		nameTip.setText(AppApplication.getApp().getString(
				R.string.phone_number)
				+ phoneNum);

		TextView phoneTip = (TextView) view
				.findViewById(R.id.phone_number_tip);
		String addressTip = addressInput.getText().toString().trim();
		phoneTip.setText(AppApplication.getApp().getString(
				R.string.address)
				+ addressTip);

		TextView addressTip1 = (TextView) view
				.findViewById(R.id.exchange_address_tip);
		addressTip1.setText(AppApplication.getApp().getString(
				R.string.exchange_address_tip)
				+ mallDetail.getGoodsShow().get(0).getPay());

		TextView submit = (TextView) view.findViewById(R.id.button_submit); // 提交

		submit.setOnClickListener(this);
		view.findViewById(R.id.button_cancle).setOnClickListener(this);// 取消
		// The dialog's submit and cancel buttons route back to onClick, where cancel closes the
		// dialog through DialogUtils.dismissDialog.
		DialogUtils.creatDiaglog(this, view);

	}

	/**
	 * 检查输入框的内容
	 * 
	 * @return 输入的内容是否符合 true 符合 false 不符合
	 */
	private boolean checkInput() {
		// Checks run in the order name present, phone present, phone format, address present. The
		// first failure shows its own toast and stops, so only one message appears at a time.
		String name = nameInput.getText().toString().trim();
		if (null == name || name.equals("")) {
			ToastUtils.makeText(getResources().getString(
					R.string.input_name_null));
			return false;
		}

		String phone = phoneInput.getText().toString().trim();
		if (null == phone || phone.equals("")) {
			ToastUtils.makeText(getResources().getString(
					R.string.input_phone_null));
			return false;
		}

		if (!isPhone(phone)) {
			ToastUtils.makeText(getResources().getString(
					R.string.invalid_phone));
			return false;
		}

		String address = addressInput.getText().toString().trim();
		if (null == address || address.equals("")) {
			ToastUtils.makeText(getResources().getString(
					R.string.input_address_null));
			return false;
		}

		return true;
	}

	/**
	 * 显示进度框
	 */
	final void showProgress() {
		// Created on first use and reused after that. Before then, dismissProgress does nothing.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.submit_exchange_good));
		}

		progressDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 检查输入是不是手机号
	 * 
	 * @param inputText
	 *            输入框内容
	 * @return true 是手机 false 不是手机
	 */
	public static Boolean isPhone(String inputText) {
		Pattern pt;
		Matcher mt;
		// Only strings starting with 1 are tested. The pattern then needs a second digit from 3 to
		// 8 and nine more digits, 11 in all. E.g. "13812345678" passes, "12812345678" fails on its
		// second digit, and "1381234567" has only 10 digits.
		if (inputText.startsWith("1")) {
			pt = Pattern.compile("^[1][3-8]\\d{9}$");
			mt = pt.matcher(inputText);
			// Because the pattern has ^ and $, find succeeds only when the whole string matches.
			if (mt.find()) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * 加载数据
	 */
	private void loadMallDetail() {
		mallDetail = (MallDetail) getIntent().getSerializableExtra("mall");

		if (mallDetail != null) {
			// Only the first goods entry is shown. Without the extra, the screen keeps its layout
			// defaults and the saved inputs are not restored.
			fillGoodsInfo(mallDetail.getGoodsShow().get(0));
		}
	}

	/**
	 * 将商城详情页面数据填充到控件显示出来
	 * 
	 * @param goods
	 *            商城详情页面数据
	 */
	private void fillGoodsInfo(MallDetailShow goods) {
		ImageView bannerPic = (ImageView) findViewById(R.id.item_image);

		// The banner comes from the separate "image" extra, not from the goods entry.
		AppApplication.getBitmapUtils().display(bannerPic, getIntent().getStringExtra("image"));

		TextView title = (TextView) findViewById(R.id.goods_title);
		title.setText(goods.getTitle());

		TextView money = (TextView) findViewById(R.id.bonus);
		money.setText(goods.getMoney());

		TextView solidMoney = (TextView) findViewById(R.id.solid_money);
		String exchangeMoney = goods.getMoney();

		TextView exchangeNotice = (TextView) findViewById(R.id.exchange_indecate);
		// Same "+" split as in the confirm dialog, here joined with the exchange_money_1 and
		// exchange_money_2 strings.
		exchangeNotice.setText(AppApplication.getApp().getString(
				R.string.exchange_indicate)
				+ exchangeMoney.substring(0, exchangeMoney.indexOf("+"))
				+ AppApplication.getApp().getString(
						R.string.exchange_money_1)
				+ exchangeMoney.substring(exchangeMoney.indexOf("+") + 1,
						exchangeMoney.length())
				+ AppApplication.getApp().getString(
						R.string.exchange_money_2));

		TextView exchangeAdress = (TextView) findViewById(R.id.exchange_address);
		exchangeAdress.setText(goods.getPay());

		TextView exchangeTotal = (TextView) findViewById(R.id.exchange_total_money);
		exchangeTotal.setText(goods.getMoney());

		restoreUserInfo();
	}

	/**
	 * 隐藏软键盘
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the address field's window token, which belongs to the same window as the other
		// inputs.
		imm.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);
	}

	/**
	 * 提交兑换商品信息
	 */
	private void submitExchange() {
		// A logged-out user is sent to LoginActivity and nothing is posted. For a logged-in user,
		// invalid input stops here. Valid input is saved before sending, so it is refilled next
		// time even if the request fails.
		if (AppApplication.getApp().isLogin()) {

			if (!checkInput()) {
				return;
			}

			saveUserInfo();
		} else {
			Intent loginIntent = new Intent(CashExGoodsActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
			return;
		}

		RequestParams params = new RequestParams();

		String userId = AppApplication.getApp().getUserInfo().getId();
		params.addBodyParameter("uid", userId);

		String goodId = mallDetail.getGoodsShow().get(0).getId();
		params.addBodyParameter("id", goodId);

		// Each submit orders a single unit.
		params.addBodyParameter("count", "1");

		params.addBodyParameter("name", nameInput.getText().toString().trim());
		params.addBodyParameter("phone", phoneInput.getText().toString().trim());
		params.addBodyParameter("address", addressInput.getText().toString().trim());

		String url;
		url = "http://community.example/api/2.0.3/cash_exchange.php?";

		// The request is sent through the no-cache HttpUtils, and CashExchangeCallBack gets this
		// activity to handle the reply.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, url, params,
				new CashExchangeCallBack(this));
	}

	/**
	 * 提示对话框
	 */
	final void showTipDialog() {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
		confirmDialog.setTitle(getResources().getString(
				R.string.exchange_success));
		confirmDialog.setMessage(getResources().getString(
				R.string.exchange_success_tip));
		// ExchangeSuccessClickListener receives this activity to act on the confirm button.
		confirmDialog.setPositiveButton(
				getResources().getString(R.string.confirm),
				new ExchangeSuccessClickListener(this));
		confirmDialog.create().show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_cancle:
			DialogUtils.dismissDialog();
			break;
		// button_submit and button_cancle belong to the confirm dialog, and
		// top_bar_right_menu_button_3 to the top bar. Both flows share this one listener.
		case R.id.button_submit:
			submitExchange();
			break;

		case R.id.top_bar_right_menu_button_3:
			showConfirmDialog();
			break;
		}

	}

	/**
	 * 保存用户输入的信息
	 */
	private void saveUserInfo() {
		// Stored in the private "useInfo" preferences under ex_good_name, ex_good_phone and
		// ex_good_address. commit writes synchronously.
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"useInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString("ex_good_name", nameInput.getText().toString().trim());
		editor.putString("ex_good_phone", phoneInput.getText().toString()
				.trim());
		editor.putString("ex_good_address", addressInput.getText().toString()
				.trim());

		editor.commit();
	}

	/**
	 * 恢复用户输入的信息
	 */
	private void restoreUserInfo() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"useInfo", MODE_PRIVATE);

		// Missing keys give empty strings, so a first visit shows empty inputs.
		nameInput.setText(sharedPreferences.getString("ex_good_name", ""));
		phoneInput.setText(sharedPreferences.getString("ex_good_phone", ""));
		addressInput.setText(sharedPreferences.getString("ex_good_address", ""));
	}
}
