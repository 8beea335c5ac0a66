/*
 * Lets a user recover a password by phone. One button posts the phone number to the SMS endpoint
 * to have a code sent, and another posts the phone number with the entered code to the
 * find-password endpoint. Views are looked up once in initViews, and all three clickable views
 * share the activity's onClick, which dispatches by view id. Each request stops with a toast on a
 * missing field and hands the server response to a callback object that receives this activity.
 */
package com.evritro.app.newview.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.R;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;

/**
 * 找回密码页面
 */
public class NewGetPWDActivity extends BaseActivity implements View.OnClickListener {


    private EditText codeEditText;
    private ImageView clearButton;
    private TextView sendCodeView;
    private TextView nextView;
    EditText phoneEditText;

    /**
     * The phone field is looked up in initViews. The onClick handlers check it for null because
     * they run only after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_get_pwd);
        setTitle("找回密码");
        initViews();
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.phone_number);
        codeEditText = (EditText) findViewById(R.id.phone_yanzhengma);
        clearButton = (ImageView) findViewById(R.id.phone_clear);
        sendCodeView = (TextView) findViewById(R.id.send_yanzhengma);
        nextView = (TextView) findViewById(R.id.tv_next);
        clearButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the clear, send-code and next views are registered, so any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.phone_clear:
                phoneEditText.setText("");
                break;
            case R.id.send_yanzhengma:
                sendSmsCode();
                break;
            case R.id.tv_next:
                submitVerifyCode();
                break;
        }
    }

    /**
     * Checks run in order: views present, phone non-empty, code non-empty. The first failure shows
     * a toast and returns without a request. Both values are trimmed, so "  138 " is sent as
     * "138".
     */
    private void submitVerifyCode() {
        if (phoneEditText == null || codeEditText == null) {
            ToastUtil.makeText("应用异常,请返回重新进入!");
            return;
        }
        // 获取手机号码
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeText("手机号不能为空!");
            return;
        }

        // 获取验证码
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.makeText("验证码不能为空!");
            return;
        }
        HttpUtils utils = HttpHelper.getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("verifycode", code);
        // Adds the shared parameters from ApiUrls to the same body before sending.
        ApiUrls.addPublicParams1(params);
        utils.send(HttpRequest.HttpMethod.POST, "https://server.example/api/find-pwd.html", params,
                new GetPwdVerifyCallback(this));
    }

    private void sendSmsCode() {
        if (this.phoneEditText == null) {
            ToastUtil.showText("程序异常,请重新打开页面");
            return;
        }
        // This value is not trimmed, unlike the value in submitVerifyCode, so spaces pass the empty
        // check and are sent as entered.
        String phone = this.phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeText("亲,您没有填写手机号哦");
            return;
        }
        HttpUtils utils = HttpHelper.getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        // This screen sends smsType "2", while the registration screen posts "1" to the same
        // endpoint.
        params.addBodyParameter("smsType", "2");
        ApiUrls.addPublicParams1(params);
        utils.send(HttpRequest.HttpMethod.POST, "http://server.example/api/sendmsg.html", params,
                new GetPwdSendCodeCallback(this));
    }

}
