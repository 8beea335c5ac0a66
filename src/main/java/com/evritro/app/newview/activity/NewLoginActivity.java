/*
 * Signs a user in with a phone number and password. A tap on the login view hides the keyboard,
 * validates both fields, shows a progress dialog and posts the credentials; LoginCallback is given
 * this activity and the entered password. handleLoginResult sets the shared AppConfig.flagG from
 * the user's login score and stores the returned user together with the password. Other taps clear
 * the phone field, toggle password visibility, or open the register and password-recovery screens.
 */
package com.evritro.app.newview.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.R;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.ClearEditText;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEditText;
    private ImageView phoneClearButton;
    private ImageView pwdShowButton;
    private TextView loginButton;
    private ClearEditText pwdEditText;
    private RelativeLayout registerLayout;
    private UserInfos userInfo;
    /**
     * Tracks whether the password is currently shown. Each tap on the eye icon flips it along with
     * the input type and the icon.
     */
    private boolean pwdVisible = false;
    private TextView forgetPwdView;

    /**
     * Replaced by a new dialog on every showProgressDialog call.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        setTitle("登录");
        initViews();
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.phone_number);
        phoneClearButton = (ImageView) findViewById(R.id.phone_clear);
        pwdEditText = (ClearEditText) findViewById(R.id.login_pwd);
        pwdShowButton = (ImageView) findViewById(R.id.pwd_show);
        loginButton = (TextView) findViewById(R.id.tv_login);
        registerLayout = (RelativeLayout) findViewById(R.id.rl_register);
        forgetPwdView = (TextView) findViewById(R.id.wangji_pwd);
        phoneClearButton.setOnClickListener(this);
        pwdShowButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 清空手机号码
            case R.id.phone_clear:
                phoneEditText.setText("");
                break;
            case R.id.pwd_show:
                if (!pwdVisible) {
                    // Switches to the visible-password variation. Hiding restores the text class
                    // combined with the password variation.
                    pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdShowButton.setImageResource(R.drawable.login_input_show);
                    pwdVisible = true;
                } else {
                    pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdShowButton.setImageResource(R.drawable.login_input_hide);
                    pwdVisible = false;
                }
                break;
            case R.id.tv_login:
                // The keyboard is hidden before validation, so it is gone even when a toast
                // reports an empty field.
                hideSoftKeyboard();
                doLogin();
                break;
            case R.id.rl_register:
                startActivity(new Intent(currentActivity, NewRegisterActivity.class));
                break;
            case R.id.wangji_pwd:
                startActivity(new Intent(currentActivity, NewGetPWDActivity.class));
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // The phone field is used only to get a token for this window, which
            // hideSoftInputFromWindow needs.
            imm.hideSoftInputFromWindow(phoneEditText.getApplicationWindowToken(), 0);
        }
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("登录信息");
        progressDialog.setMessage("正在登录,请稍候...");
        progressDialog.show();
    }

    /**
     * Checks run in order: views present, then trimmed phone, then trimmed password. Each failure
     * shows a toast and returns before the dialog is shown.
     */
    private void doLogin() {
        if (phoneEditText == null || pwdEditText == null) {
            ToastUtil.makeText("应用异常,请返回重新进入!");
            return;
        }
        // 获取手机号码
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeText("手机号不能为空!");
            return;
        }

        // 获取密码
        String pwd = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.makeText("密码不能为空!");
            return;
        }

        showProgressDialog();
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("mobile", phone);
        rp.addBodyParameter("password", pwd);
        // This request uses a new HttpUtils rather than HttpHelper's no-cache instance, and no
        // ApiUrls public parameters are added.
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://server.example/api/mobile-login.html", rp,
                new LoginCallback(this, pwd));
    }

    final void handleLoginResult(UserInfos userInfo, String pwd) {
        // 重新保存数据
        setLoginScoreState(userInfo);
        // The flag is set before saving, and the password passed in is saved with the user.
        UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(), userInfo, pwd, true);
    }

    private void setLoginScoreState(UserInfos userInfo) {
        // Any nonzero score, including a negative one, sets flagG to true; only exactly 0 clears
        // it. For example, 10 gives true and 0 gives false.
        if (userInfo.getMyTask().getLogin_score() == 0) {
            AppConfig.flagG = false;
        } else {
            AppConfig.flagG = true;
        }
    }

}
