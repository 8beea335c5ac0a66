/*
 * Edits a delivery name, phone and address for the current user. On start it fills the fields from
 * intent extras when a non-empty name extra is present. Otherwise it posts an act=get request, and
 * AddressLoadCallback handles the reply. Saving validates the three fields in order and writes
 * them with the user id into the "useInfo" preferences. It then posts an act=save request to the
 * same endpoint, answered by AddressSaveCallback. The two progress dialogs are created lazily and
 * closed through dismissLoadDialog and dismissSaveDialog.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.et_name)
	EditText nameEdit;
	@ViewInject(R.id.et_address)
	EditText addressEdit;
	@ViewInject(R.id.et_phone)
	EditText phoneEdit;
	@ViewInject(R.id.tv_save)
	private TextView saveButton;
	private ProgressDialog saveDialog, loadDialog;
	/**
	 * Hold the trimmed values from the last validateInput run; phone and address are read only
	 * once the fields before them pass.
	 */
	private String name, phone, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		setNeedBackGesture(true);
		initViews();
		Intent intent= getIntent();
		if(intent==null) {
			loadUserInfo();
		}else{
			// A non-empty name extra means the phone and address extras are shown as given and no
			// request is sent. An empty or missing name starts the server load instead.
			String name=intent.getStringExtra("intent_key_name");
			if(name!=null&&!name.equals("")){
				nameEdit.setText(name);
				String phone=intent.getStringExtra("intent_key_phone");
				phoneEdit.setText(phone);
				String address=intent.getStringExtra("intent_key_address");
				addressEdit.setText(address);
			}else{
				loadUserInfo();	
			}
			
		}
	}

	private void initViews() {
		// Injection runs here, after setContentView in onCreate, so saveButton is bound before its
		// listener is set.
		ViewUtils.inject(this);
		TextView head_title = (TextView) findViewById(R.id.textView_apptitle);
		head_title.setText(getResources().getString(R.string.addressactivity_info));
		saveButton.setOnClickListener(this);
		afterInitViews();
	}

	/**
	 * Stores the trimmed field values under the ex_good_* keys together with the user id; commit
	 * writes them synchronously.
	 */
	final void saveAddressToPrefs() {
		String name=  nameEdit.getText().toString().trim();
		String phone= phoneEdit.getText().toString().trim();
		String address=	addressEdit.getText().toString().trim();
		SharedPreferences prefs= getSharedPreferences("useInfo", Context.MODE_PRIVATE);
		Editor editor=prefs.edit();
		editor.putString("ex_good_name", name);
		editor.putString("ex_good_phone", phone);
		editor.putString("ex_good_address", address);
		editor.putString("ex_good_uid", AppApplication.getInstance().getUserIdString());
		editor.commit();
	}

	private void afterInitViews() {
	
	}

	/**
	 * Accepts exactly 11 digits that start with 1 and have 3 to 8 as the second digit. For
	 * example, 13812345678 passes, while 12812345678 and 1381234567 fail. str must not be null,
	 * since startsWith is called on it.
	 */
	public static Boolean isPhone(String str) {     
	    Boolean isPhoneNo = false;     
	    if(str.startsWith("1")){
		    String regex = "^[1][3-8]\\d{9}$";      
		    Pattern p=Pattern.compile(regex);  
		    Matcher m = p.matcher(str);  
		    if(m.find())  
		    	isPhoneNo = true;  
	    }
	    return isPhoneNo;     
	}    

	/**
	 * Checks name, then phone, then address, and shows a toast only for the first failure; it
	 * returns true only when all three pass.
	 */
	private boolean validateInput() {
		boolean validate = false;
		name = nameEdit.getText().toString().trim();
		if (name == null || name.equals("")) {
			ToastUtil.makeText(getResources().getString(R.string.addressactivity_name));
		} else {
			phone = phoneEdit.getText().toString().trim();
			if (!isPhone(phone)) {
				ToastUtil.makeText(getResources().getString(R.string.addressactivity_phone));
			} else {
				address = addressEdit.getText().toString().trim();
				if (address == null || address.equals("")) {
					ToastUtil.makeText(getResources().getString(R.string.addressactivity_address));
				} else {
					validate = true;
				}
			}
		}
		return validate;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_save:
				// flagX is set on every save tap, even when validation then fails.
				AppConfig.flagX=true;
				if (validateInput()) {
					// Local prefs are written first, before the network request is sent.
					saveAddressToPrefs();
					saveUserInfo(name, phone, address);
				}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the load dialog and posts uid with act=get through a non-caching HttpUtils;
	 * AddressLoadCallback receives the reply.
	 */
	private void loadUserInfo() {
		showLoadDialog();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("uid", AppApplication.getInstance().getUserIdString());
		rp.addBodyParameter("act", "get");
		HttpUtils hu = HttpHelper.getHttpUtilsNoCache();
		hu.send(HttpRequest.HttpMethod.POST, "http://api.news-app.example/api/app/userinfo.php?", rp, new AddressLoadCallback(this));
	}

	/**
	 * Uses the same endpoint as loadUserInfo, with act=save plus the name, tel and address fields.
	 */
	private void saveUserInfo(String name, String phone, String address) {
		showSaveDialog();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("uid", AppApplication.getInstance().getUserIdString());
		rp.addBodyParameter("act", "save");
		rp.addBodyParameter("name", name);
		rp.addBodyParameter("tel", phone);
		rp.addBodyParameter("address", address);
		HttpUtils hu = HttpHelper.getHttpUtilsNoCache();
		hu.send(HttpRequest.HttpMethod.POST, "http://api.news-app.example/api/app/userinfo.php?", rp, new AddressSaveCallback(this));
	}

	/**
	 * Builds the dialog once and reuses it on later saves.
	 */
	private void showSaveDialog() {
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

	/**
	 * Dismisses only while the activity is not finishing; otherwise it drops the reference
	 * instead.
	 */
	final void dismissLoadDialog() {
		if (loadDialog != null && !this.isFinishing()) {
			loadDialog.dismiss();
		} else {
			loadDialog= null;
		}
	}

	final void dismissSaveDialog() {
		if (saveDialog != null && !isFinishing()) {
			saveDialog.dismiss();
		} else {
			saveDialog=null;
		}
	}
}
