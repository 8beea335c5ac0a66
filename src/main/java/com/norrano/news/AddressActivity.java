/*
 * Edits a contact record of name, phone and address. Fields are filled from intent extras when a
 * name is passed; otherwise they are fetched from the server with act=get. Saving checks the three
 * fields in order, writes them to the useInfo preferences with the user id, and then posts them
 * with act=save. AddressLoadCallback and AddressSaveCallback receive this activity and can call
 * the package-visible dismiss methods. Both requests read the user id from AppApplication's user
 * info.
 */
package com.norrano.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.settings.AppConfig;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

import java.util.regex.Pattern;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(value = R.id.et_name)
	EditText nameEdit;

	@ViewInject(value = R.id.et_address)
	EditText addressEdit;

	@ViewInject(R.id.et_phone)
	EditText phoneEdit;

	@ViewInject(R.id.tv_save)
	private TextView saveButton;

	private ProgressDialog saveDialog;
	private ProgressDialog loadDialog;
	private String userName;
	private String userPhone;
	private String userAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_address_edit_layout);
		setNeedBackGesture(true);
		initViews();
		Intent intent = getIntent();
		if (intent != null) {
			String name = intent.getStringExtra("intent_key_name");
			// A missing or empty name means there is no prefill, so the phone and address extras
			// are ignored and the server copy is loaded instead.
			if (name == null || name.equals("")) {
				loadInfo();
			} else {
				nameEdit.setText(name);
				phoneEdit.setText(intent.getStringExtra("intent_key_phone"));
				addressEdit.setText(intent.getStringExtra("intent_key_address"));
			}
		} else {
			loadInfo();
		}
	}

	private void initViews() {
		// Injection must run after setContentView; saveButton and the edit fields stay null until
		// it does, and the setOnClickListener call below would fail.
		ViewUtils.inject(this);
		TextView title = (TextView) findViewById(R.id.tv_top_bar_title);
		title.setText(getResources().getString(R.string.address_title));
		saveButton.setOnClickListener(this);
		initListener();
	}

	final void saveAddressToPrefs() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();

		SharedPreferences settings = getSharedPreferences("useInfo",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ex_good_name", name);
		editor.putString("ex_good_phone", phone);
		editor.putString("ex_good_address", address);
		// The current user's id is stored with the fields, which ties the saved record to that
		// account.
		editor.putString("ex_good_uid", AppApplication.getApp()
				.getUserInfo().getId());
		editor.commit();
	}

	private void initListener() {
	}

	/**
	 * 验证手机格式
	 */
	public static Boolean isPhone(String phone) {
		Boolean isPhone = false;
		// A number that does not start with 1 fails at once. Otherwise the regex needs exactly 11
		// digits with a second digit from 3 to 8, so 13812345678 passes, while 12812345678 and
		// 1381234567 fail.
		if (phone.startsWith("1")) {
			String telRegex = "^[1][3-8]\\d{9}$";
			if (Pattern.compile(telRegex).matcher(phone).find()) {
				isPhone = true;
			} else {
				isPhone = false;
			}
		}
		return isPhone;
	}

	private boolean checkInput() {
		userName = nameEdit.getText().toString().trim();
		// Checking stops at the first bad field and shows one toast; userPhone and userAddress are
		// only refreshed once the fields before them pass.
		if (userName == null || userName.equals("")) {
			ToastUtils.makeText(getResources().getString(R.string.input_name));
			return false;
		} else {
			userPhone = phoneEdit.getText().toString().trim();
			if (!isPhone(userPhone)) {
				ToastUtils.makeText(getResources().getString(
						R.string.input_phone));
				return false;
			} else {
				userAddress = addressEdit.getText().toString().trim();
				if (userAddress == null || userAddress.equals("")) {
					ToastUtils.makeText(getResources().getString(
							R.string.input_address));
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			// The flag is set before the checks run, so it becomes true even when the input is
			// rejected.
			AppConfig.addressSaveRequested = true;
			if (checkInput()) {
				// Preferences are written before the request is sent, so they hold the new values
				// even if the network save fails.
				saveAddressToPrefs();
				saveInfo(userName, userPhone, userAddress);
			}
			break;
		default:
			break;
		}
	}

	private void loadInfo() {
		showLoadDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppApplication.getApp().getUserInfo()
				.getId());
		params.addBodyParameter("act", "get");
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST,
				"http://api.news.example/api/app/userinfo.php?", params,
				new AddressLoadCallback(this));
	}

	private void saveInfo(String name, String phone, String address) {
		showSaveDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppApplication.getApp().getUserInfo()
				.getId());
		params.addBodyParameter("act", "save");
		params.addBodyParameter("name", name);
		params.addBodyParameter("tel", phone);
		params.addBodyParameter("address", address);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST,
				"http://api.news.example/api/app/userinfo.php?", params,
				new AddressSaveCallback(this));
	}

	private void showSaveDialog() {
		// Each progress dialog is built on first use and reused on later calls.
		if (saveDialog == null) {
			saveDialog = new ProgressDialog(this);
			saveDialog.setMessage("正在保存请稍后...");
		}
		saveDialog.show();
	}

	private void showLoadDialog() {
		if (loadDialog == null) {
			loadDialog = new ProgressDialog(this);
			loadDialog.setMessage("正在读取请稍后...");
		}
		loadDialog.show();
	}

	final void dismissLoadDialog() {
		// While the activity is finishing, the dialog is not dismissed and only the reference is
		// cleared, so the next show builds a new one.
		if (loadDialog != null && !isFinishing()) {
			loadDialog.dismiss();
		} else {
			loadDialog = null;
		}
	}

	final void dismissSaveDialog() {
		if (saveDialog != null && !isFinishing()) {
			saveDialog.dismiss();
		} else {
			saveDialog = null;
		}
	}

}
