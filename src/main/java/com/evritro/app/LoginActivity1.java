/*
 * Phone-and-password login form. Each field shows its clear button only while focused, and that
 * button empties the field. Submit trims both values and stops with a toast when one is empty.
 * Otherwise it posts them to the login endpoint and hands the reply to LoginActivity1Callback.
 * Other links open registration and password reset.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.util.ToastUtil;

public class LoginActivity1 extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {
	private EditText userNameEdit,userPwdEdit;
	private View nameDeleteButton,pwdDeleteButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login1);
		setTitle("登录");
		initViews();
	}
	private void initViews() {
		userNameEdit = (EditText) findViewById(R.id.user_name);
		userPwdEdit = (EditText) findViewById(R.id.user_pwd);
		userNameEdit.setOnFocusChangeListener(this);
		userPwdEdit.setOnFocusChangeListener(this);
		Button loginButton = (Button) findViewById(R.id.user_login);
		loginButton.setOnClickListener(this);
		
		nameDeleteButton = findViewById(R.id.user_name_delete);
		nameDeleteButton.setOnClickListener(this);
		pwdDeleteButton = findViewById(R.id.user_pwd_delete);
		pwdDeleteButton.setOnClickListener(this);
		
		View regiseButton = findViewById(R.id.user_zhuce);
		View forgotButton = findViewById(R.id.user_resetpwd);
		regiseButton.setOnClickListener(this);
		forgotButton.setOnClickListener(this);
	}
	private void submitLogin() {
		String phone = userNameEdit.getText().toString().trim();
		String pwd = userPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
			// When both fields are empty, the phone message wins because phone is tested first.
			ToastUtil.makeText(TextUtils.isEmpty(phone) ? "手机号不能为空!" : "密码不能为空!");
			return;
		}
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("mobile", phone);
		rp.addBodyParameter("password", pwd);
		// A fresh HttpUtils is made per submit; the callback receives this activity and the
		// trimmed password.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://server.example/api/mobile-login.html", rp,
				new LoginActivity1Callback(this, pwd));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_name_delete:
			if(userNameEdit != null) {
				userNameEdit.setText("");
			}
			break;
		case R.id.user_pwd_delete:
			if(userPwdEdit != null) {
				userPwdEdit.setText("");
			}
			break;
		case R.id.user_login:
			submitLogin();
			break;
		case R.id.user_zhuce:
			openRegister();
			break;
		case R.id.user_resetpwd:
			startActivity(new Intent(this,ResetPwdActivity.class));
			break;
		default:
			break;
		}
		
	}
	private void openRegister() {
		startActivity(new Intent(this,RegisterActivity1.class));
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// INVISIBLE keeps the clear button's space, so the field does not shift when focus moves.
		if(v != null) {
			switch (v.getId()) {
			case R.id.user_name:
				if(hasFocus) {
					nameDeleteButton.setVisibility(View.VISIBLE);
				} else {
					nameDeleteButton.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.user_pwd:
				if(hasFocus) {
					pwdDeleteButton.setVisibility(View.VISIBLE);
				} else {
					pwdDeleteButton.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

}
