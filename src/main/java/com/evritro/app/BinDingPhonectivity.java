/*
 * Binds a phone number to the signed-in account in two steps: first it asks the server to send an
 * SMS code, then it submits the phone number with that code. Both requests are POSTs sent through
 * a no-cache HttpUtils from HttpHelper, with shared parameters added by ApiUrls.addPublicParams1.
 * Responses go to BindPhoneCodeCallback and BindPhoneCallback2, which receive this activity (and
 * the phone number, for binding). showProgress and dismissProgress are package-visible helpers
 * that manage a single, lazily created progress dialog.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

public class BinDingPhonectivity extends BaseActivity implements View.OnClickListener{

	private EditText phoneEdit;
	private EditText codeEdit;	
	private Button commitButton;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_phone);	
		setTitle("绑定手机");
		initViews();
	}
	
	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.binding_phone);
		codeEdit = (EditText) findViewById(R.id.binding_code);			
		commitButton=(Button)findViewById(R.id.bindingcommit);
		commitButton.setOnClickListener(this);
		findViewById(R.id.binding_send_code).setOnClickListener(this);
		findViewById(R.id.binding_code_delete).setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		// One listener handles the send-code, clear-code and submit buttons, told apart by view
		// id.
		switch (view.getId()){
			case R.id.binding_send_code:					
					sendVerifyCode();			
				break;
			case R.id.binding_code_delete:
				if(codeEdit!=null){
					codeEdit.setText("");
				}
				break;
			case R.id.bindingcommit:
					bindPhone();
				break;
		}		
	}	

	private void sendVerifyCode() {	
		if(phoneEdit==null){
			ToastUtil.showText("程序异常,请重新打开页面");
			return;
		}	
		// Here the phone text is not trimmed and is only checked for being empty. The format is
		// not checked.
		String phone=phoneEdit.getText().toString();	
		
		if(TextUtils.isEmpty(phone)){
			ToastUtil.makeText("亲,您没有填写手机号哦");		
			return;
		}		
	    HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache(); //发送验证码
	    RequestParams p2 = new RequestParams();
	    p2.addBodyParameter("mobile",phone);
	    p2.addBodyParameter("smsType","2");
	    ApiUrls.addPublicParams1(p2);		
	    httpUtils.send(HttpRequest.HttpMethod.POST,"http://api.app.example/api/sendmsg.html", p2,
	    		 new  BindPhoneCodeCallback(BinDingPhonectivity.this));		
	}

	/**
	 * The dialog is built once and reused. show is skipped if the activity is finishing or the
	 * dialog is already up. If show throws, the reference is dropped so the next call builds a
	 * fresh dialog.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getResources().getString(
					R.string.public_dialog_title));
			progressDialog.setMessage("正在绑定请稍后");
		}
		try {
			if (!this.isFinishing()&&!progressDialog.isShowing()) {
				progressDialog.show();
			}			
		} catch (Exception e) {
			progressDialog = null;
			e.printStackTrace();
		}
	}

	/**
	 * Errors from dismiss are printed and swallowed, and the dialog is kept for reuse.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void bindPhone() {
		
	   // Takes the user from the app singleton first. If it is missing, it falls back to
	   // UserInfoStore and caches the result back into the singleton. If both are null, it stops
	   // with a toast and sends nothing.
	   UserInfos userInfos=AppApplication.getInstance().getUserInfo();
	   if(userInfos==null){
		   userInfos=UserInfoStore.getUserInfo();
		   if(userInfos!=null){
		       AppApplication.getInstance().setUserInfo(userInfos);
		   }else{
				ToastUtil.showText("用户信息已被清除,无法绑定,请重新登录");
				return;
		   }
		}
		if(phoneEdit==null || codeEdit==null) {
			ToastUtil.showText("程序异常,请重新打开页面");
			return;
		}			
		// Both fields are trimmed, so input made only of spaces counts as empty.
		String phone=phoneEdit.getText().toString().trim();
		String code=codeEdit.getText().toString().trim();		
		if(TextUtils.isEmpty(phone)){
			ToastUtil.makeText("亲,您没有填写手机号哦");		
			return;
		}	
		if(TextUtils.isEmpty(code)){
			ToastUtil.makeText("亲,您没有填写验证码哦");		
			return;
		}			
	    HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache(); //绑定手机号码
	    RequestParams p2 = new RequestParams();
	    p2.addBodyParameter("mobile",phone);
	    p2.addBodyParameter("verifycode",code);
	    // The uid comes from the user info resolved at the top of this method.
	    p2.addBodyParameter("uid", userInfos.getId() );
	    ApiUrls.addPublicParams1(p2);
	    
	    httpUtils.send(HttpRequest.HttpMethod.POST,"http://api.app.example/api/bindphone.html", p2,
	    		 new  BindPhoneCallback2(BinDingPhonectivity.this , phone));	
	}
	
}
