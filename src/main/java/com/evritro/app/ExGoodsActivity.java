/*
 * Lets a logged-in user exchange points for one gift item, taken from a serialized "mall" extra
 * whose first goods entry fills the screen. The name, phone and address fields are prefilled from
 * the "useInfo" preferences. Tapping OK checks login and validates the fields, then shows a
 * confirmation dialog; its OK validates again and posts the exchange request, with
 * ExchangeCallback handling the reply. Users who are not logged in are sent to the login screen
 * instead.
 */
package com.evritro.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.MallDetail;
import com.evritro.app.bean.MallDetailShow;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExGoodsActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * These fields are filled by ViewUtils.inject in initViews and stay null until that call.
	 */
	@ViewInject(R.id.et_name)
	private EditText nameInput;
	@ViewInject(R.id.et_address)
	private EditText addressInput;
	@ViewInject(R.id.et_phone)
	private EditText phoneInput;
	private MallDetail mallDetail;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_goods);
		initViews();
		loadMallDetail();
	}

	private void initViews() {
		((TextView) findViewById(R.id.textView_apptitle))
				.setText(getResources().getString(
						R.string.malldetailactivity_gift));
		// Must run before addressInput is used two lines below.
		ViewUtils.inject(this);
		setNeedBackGesture(true);
		((TextView) findViewById(R.id.tv_ok)).setOnClickListener(this);
		addressInput.setOnEditorActionListener(new ExGoodsEditorListener(this));
	}

	/**
	 * Built from the trimmed inputs and the points value of the first goods entry. Both buttons
	 * route back to onClick by id, and the cancel button closes the dialog through
	 * DialogUtils.dismissDialog.
	 */
	private void showConfirmDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_show_address, null);
		((TextView) view.findViewById(R.id.tv_name))
				.setText(AppApplication.getInstance().getString(
						R.string.cashexgoodsactivity_name)
						+ nameInput.getText().toString().trim());
		((TextView) view.findViewById(R.id.tv_hint))
				.setText(AppApplication.getInstance().getString(
						R.string.cashexgoodsactivity_ts)
						+ ((MallDetailShow) mallDetail.getGoodsShow().get(0)).getIntegral()
						+ AppApplication.getInstance().getString(
								R.string.cashexgoodsactivity_jbok));
		((TextView) view.findViewById(R.id.tv_phone))
				.setText(AppApplication.getInstance().getString(
						R.string.cashexgoodsactivity_phone)
						+ phoneInput.getText().toString().trim());
		((TextView) view.findViewById(R.id.tv_address))
				.setText(AppApplication.getInstance().getString(
						R.string.cashexgoodsactivity_address)
						+ addressInput.getText().toString().trim());
		((TextView) view.findViewById(R.id.tv_ok1)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_cancel1)).setOnClickListener(this);
		DialogUtils.creatDiaglog(this, view);
	}

	/**
	 * Checks name, then phone, then address; the first failure shows a toast and returns false, so
	 * only one message appears at a time.
	 */
	private boolean validateInput() {
		String name = nameInput.getText().toString().trim();
		if (name == null || name.equals("")) {
			ToastUtil.makeText(getResources().getString(
					R.string.addressactivity_name));
			return false;
		}
		String phone = phoneInput.getText().toString().trim();
		if (!isPhone(phone)) {
			ToastUtil.makeText(getResources().getString(
					R.string.addressactivity_phone));
			return false;
		}
		String address = addressInput.getText().toString().trim();
		if (address == null || address.equals("")) {
			ToastUtil.makeText(getResources().getString(
					R.string.addressactivity_address));
			return false;
		}
		return true;
	}

	/**
	 * The dialog is created on the first call and reused after that.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(
					R.string.cashexgoodsactivity_yes));
		}
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Requires a leading 1, a second digit from 3 to 8, and nine more digits, 11 in all. For
	 * example, "13812345678" passes, while "12812345678" fails on its second digit. A null
	 * argument throws at startsWith.
	 */
	public static Boolean isPhone(String str) {
		if (str.startsWith("1")) {
			Pattern p = Pattern.compile("^[1][3-8]\\d{9}$"); // 验证手机号
			Matcher m = p.matcher(str);
			return m.find();
		} else {
			return false;
		}
	}

	/**
	 * Without the extra, mallDetail stays null and no item fields are filled. When the extra is
	 * present, its goods list must be non-empty because entry 0 is read.
	 */
	private void loadMallDetail() {
		mallDetail = (MallDetail) getIntent().getSerializableExtra("mall");
		if (mallDetail != null) {
			showGoodsDetail((MallDetailShow) mallDetail.getGoodsShow().get(0));
		}
	}

	private void showGoodsDetail(MallDetailShow show) {
		ImageView goodsImage = (ImageView) findViewById(R.id.image_goods);
		// The image URL comes from a separate "image" extra, not from the goods entry.
		AppApplication.getBitmapUtils().display(goodsImage,
				getIntent().getStringExtra("image"));
		((TextView) findViewById(R.id.tV_title)).setText(show.getTitle());
		((TextView) findViewById(R.id.tV_integral)).setText(show.getIntegral()
				+ AppApplication.getInstance().getString(R.string.sign_jinbi));
		TextView text = (TextView) findViewById(R.id.tv_value);

		((TextView) findViewById(R.id.tv_hint))
				.setText(AppApplication.getInstance().getString(
						R.string.cashexgoodsactivity_ts)
						+ show.getIntegral()
						+ AppApplication.getInstance().getString(
								R.string.cashexgoodsactivity_jbok));
		((TextView) findViewById(R.id.tv_style)).setText(show.getPay());
		((TextView) findViewById(R.id.tv_need)).setText(show.getIntegral()
				+ AppApplication.getInstance().getString(R.string.sign_jinbi));
		// Prefilling happens only after the item fields are set, and only when a goods entry was
		// shown.
		restoreUserInfo();
	}

	/**
	 * Uses the address field's window token; that field is the one wired to ExGoodsEditorListener.
	 */
	final void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);
	}

	/**
	 * Validates again before sending. The body carries the user id, the first goods entry's id, a
	 * fixed count of "1", the trimmed contact fields and cat "0".
	 */
	private void submitExchange() {
		if (validateInput()) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid",AppApplication.getInstance().getUserId_2());
			params.addBodyParameter("id", ((MallDetailShow) mallDetail.getGoodsShow().get(0)).getId());
			params.addBodyParameter("count", "1");
			params.addBodyParameter("name", nameInput.getText().toString().trim());
			params.addBodyParameter("phone", phoneInput.getText().toString().trim());
			params.addBodyParameter("address", addressInput.getText().toString().trim());
			params.addBodyParameter("cat","0");
			HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST,
					"http://api.example/api/2.0.3/app_integral_exchange.php?plat=android&proct=sample_app&apiCode=4",
					params, new ExchangeCallback(this));
		}
	}

	/**
	 * The positive button is handled by an ExGoodsDialogListener bound to this activity.
	 */
	final void showExchangeSuccess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(
				R.string.cashexgoodsactivity_tsinfo));
		builder.setMessage(getResources().getString(
				R.string.cashexgoodsactivity_ok));
		builder.setPositiveButton(
				getResources().getString(R.string.drawerview_sure),
				new ExGoodsDialogListener(this));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			
			// Login is checked before validation, so an unlogged user goes to the login screen
			// even if the fields are invalid.
			if(AppApplication.getInstance().isLogin()){
				if (validateInput()) {
					showConfirmDialog();
				}
			}else{
				startActivity(new Intent(this, LoginActivity.class));
			}
			
			break;
		case R.id.tv_cancel1:
			DialogUtils.dismissDialog();
			break;
		case R.id.tv_ok1:
			submitExchange();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the trimmed fields under the ex_good_* keys that restoreUserInfo reads, in the same
	 * "useInfo" file; commit writes synchronously.
	 */
	private void saveUserInfo() {
		SharedPreferences.Editor editor = getSharedPreferences("useInfo",
				Context.MODE_PRIVATE).edit();
		editor.putString("ex_good_name", nameInput.getText()
				.toString().trim());
		editor.putString("ex_good_phone", phoneInput.getText()
				.toString().trim());
		editor.putString("ex_good_address", addressInput.getText()
				.toString().trim());
		editor.commit();
	}

	private void restoreUserInfo() {
		SharedPreferences share = getSharedPreferences("useInfo",
				Context.MODE_PRIVATE);
		nameInput.setText(share.getString("ex_good_name", ""));
		phoneInput.setText(share.getString("ex_good_phone", ""));
		addressInput.setText(share.getString("ex_good_address", ""));
	}
}
