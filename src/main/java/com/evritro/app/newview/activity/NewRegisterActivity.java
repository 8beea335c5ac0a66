/*
 * Registers a new account with a phone number, SMS code and password. The send-code view posts the
 * untrimmed phone number with smsType "1" to the SMS endpoint. The register view checks the fields
 * and the agreement checkbox, then posts phone, password and code to the register endpoint,
 * handing the response to RegisterCallback with this activity. Package-visible methods show and
 * dismiss a single reused progress dialog and set AppConfig.flagG from a user's login score.
 * Password visibility is toggled in place, and the agreement label opens AboutActivity.
 */
package com.evritro.app.newview.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.AboutActivity;
import com.evritro.app.R;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.ClearEditText;

public class NewRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private ImageView phoneClearButton;
    private ImageView pwdShowButton;
    private TextView registerButton;
    ClearEditText pwdEditText;
    private TextView sendCodeView;
    private TextView agreementView;
    /**
     * Package-visible and read in submitRegister. Its clicks go to RegisterCheckClickListener, not
     * to onClick.
     */
    CheckBox agreeCheckBox;

    private boolean pwdVisible = false;
    /**
     * Created lazily by showProgress and then reused. It is reset to null if showing it throws.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);
        setTitle("注册");
        initViews();
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.phone_number);
        phoneClearButton = (ImageView) findViewById(R.id.phone_clear);
        pwdEditText = (ClearEditText) findViewById(R.id.login_pwd);
        pwdShowButton = (ImageView) findViewById(R.id.pwd_show);
        registerButton = (TextView) findViewById(R.id.tv_register);
        codeEditText = (EditText) findViewById(R.id.phone_yanzhengma);
        sendCodeView = (TextView) findViewById(R.id.send_yanzhengma);
        agreementView = (TextView) findViewById(R.id.tv_xieyi);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_tongyi);
        // The agreement checkbox has its own listener. Registration is blocked in submitRegister
        // while it is unchecked.
        agreeCheckBox.setOnClickListener(new RegisterCheckClickListener(this));
        phoneClearButton.setOnClickListener(this);
        pwdShowButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_clear:
                phoneEditText.setText("");
                break;
            case R.id.send_yanzhengma:
                sendSmsCode();
                break;
            case R.id.pwd_show:
                // Flips between the visible-password variation and text plus password variation,
                // keeping the icon and pwdVisible in step.
                if (!pwdVisible) {
                    pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdShowButton.setImageResource(R.drawable.login_input_show);
                    pwdVisible = true;
                } else {
                    pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdShowButton.setImageResource(R.drawable.login_input_hide);
                    pwdVisible = false;
                }
                break;
            case R.id.tv_register:
                submitRegister();
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(currentActivity, AboutActivity.class));
                break;
        }
    }

    /**
     * Checks run in this order: views present, agreement ticked, then trimmed phone, code and
     * password non-empty. The first failure shows a toast and returns, so with the box unticked no
     * field message appears even if every field is empty.
     */
    private void submitRegister() {
        if (phoneEditText == null || codeEditText == null || pwdEditText == null) {
            ToastUtil.showText("程序异常,请重新打开页面");
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            ToastUtil.makeText("请阅读并同意勾选赚钱宝库用户注册协议");
            return;
        }

        String phone = this.phoneEditText.getText().toString().trim();
        if ((TextUtils.isEmpty(phone))) {
            ToastUtil.makeText("亲,您没有填写手机号哦");
            return;
        }

        String code = this.codeEditText.getText().toString().trim();
        if ((TextUtils.isEmpty(code))) {
            ToastUtil.makeText("亲,您没有填写验证码哦");
            return;
        }

        String pw = this.pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pw)) {
            ToastUtil.makeText("亲,您没有填写密码哦");
            return;
        }

        // 提交注册数据
        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("password", pw);
        params.addBodyParameter("verifycode", code);
        ApiUrls.addPublicParams1(params);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://server.example/api/mobile-register.html", params,
                new RegisterCallback(this));
    }

    final void setLoginScoreState(UserInfos userInfo) {
        // Same rule as on the login screen: only a score of exactly 0 sets flagG to false, and any
        // other value sets it to true.
        if (userInfo.getMyTask().getLogin_score() == 0) {
            AppConfig.flagG = false;
        } else {
            AppConfig.flagG = true;
        }
    }

    /**
     * Repeated calls do not stack dialogs. The dialog is built once, and show runs only while the
     * activity is not finishing and the dialog is not already visible. If show throws, the
     * reference is dropped so the next call builds a fresh dialog.
     */
    final void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setTitle(this.getResources().getString(R.string.public_dialog_title));
            this.progressDialog.setMessage("正在注册请稍后...");
        }
        try {
            if (!this.isFinishing()) {
                if (!this.progressDialog.isShowing()) {
                    this.progressDialog.show();
                }
            }
        } catch (Exception e) {
            this.progressDialog = null;
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the first showProgress or once the activity is finishing, and exceptions
     * from dismiss are printed and swallowed. The reference is kept, so a later showProgress
     * reuses the same dialog.
     */
    final void dismissProgress() {
        if (this.progressDialog != null) {
            try {
                if (!this.isFinishing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendSmsCode() {
        if (this.phoneEditText == null) {
            ToastUtil.showText("程序异常,请重新打开页面");
            return;
        }
        // Not trimmed, unlike in submitRegister, so a phone field of only spaces passes the empty
        // check and is sent as typed.
        String phone = this.phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeText("亲,您没有填写手机号哦");
            return;
        }
        HttpUtils utils = HttpHelper.getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        // This screen sends smsType "1", while password recovery sends "2" to the same endpoint.
        params.addBodyParameter("smsType", "1");
        ApiUrls.addPublicParams1(params);
        utils.send(HttpRequest.HttpMethod.POST, "http://server.example/api/sendmsg.html", params,
                new RegisterSendCodeCallback(this));

    }

    private void emptyHook() {
    }

}
