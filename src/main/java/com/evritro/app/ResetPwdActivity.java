/*
 * Password reset in two server steps: submitVerifyCode posts the phone number and SMS code to
 * find-pwd, and resetPwd then posts the phone number and new password to reset-pwd. The first
 * request carries only mobile and verifycode, so the new password reaches the second step only
 * through the ResetPwdCallback built with it. The code itself is requested first through
 * sendVerifyCode. onClick routes every button by view id. The progress dialog is created lazily
 * and reused, and the GoogleApiClient is built in onCreate, connected in onStart and disconnected
 * in onStop.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;

/**
 * 重置密码页面
 */
public class ResetPwdActivity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Created on the first showProgressDialog call and reused; cleared to null if show throws, so
     * a later call rebuilds it.
     */
    ProgressDialog progressDialog;
    
    private EditText phoneEditText;
    private EditText pwdEditText;
    private EditText codeEditText;
    private View pwdDeleteView;
    private View codeDeleteView;
    
    /**
     * Built in onCreate; connected only between onStart and onStop.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        
        setTitle("重置密码");
        // Must follow setContentView, because initViews looks up its views in that layout.
        initViews();

        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.binding_phone);
        codeEditText = (EditText) findViewById(R.id.binding_code);
        pwdEditText = (EditText) findViewById(R.id.user_pwd);

        Button commitView = (Button) findViewById(R.id.bindingcommit);
        // Every button here reports to this activity, and onClick routes each one by view id.
        commitView.setOnClickListener(this);
        
        findViewById(R.id.binding_send_code).setOnClickListener(this);

        codeDeleteView = findViewById(R.id.binding_code_delete);
        codeDeleteView.setOnClickListener(this);
        
        pwdDeleteView = findViewById(R.id.pwd_code_delete);
        pwdDeleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.binding_send_code:// 获取验证码
            sendVerifyCode();
            break;
        case R.id.binding_code_delete:
            if (codeEditText != null) {
                codeEditText.setText("");
            }
            break;
        // The commit button starts the two-step reset through submitVerifyCode.
        case R.id.bindingcommit:// 注册
            submitVerifyCode();
            break;
        case R.id.pwd_code_delete:
            if (pwdEditText != null) {
                pwdEditText.setText("");
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        // Fields are assigned in initViews; a null means the layout lacked the view.
        if (phoneEditText==null) {
            ToastUtil.showText("程序异常,请重新打开页面");
            return;
        }
        // Not trimmed, so the number goes out exactly as typed.
        String mobile = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.makeText("亲,您没有填写手机号哦");
            return;
        }
        
        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        // smsType "2" is sent here, while the registration screen sends "1" to the same endpoint.
        params.addBodyParameter("smsType", "2");
        
        ApiUrls.addPublicParams1(params);

        // Asynchronous: the response is handled by ResetPwdSmsCallback, which is given this
        // activity.
        httpUtils
                .send(HttpRequest.HttpMethod.POST, "https://api.app-server.example/api/sendmsg.html", params,
                        new ResetPwdSmsCallback(this));
    }
    
    /**
     * 提交手机号、验证码和新密码
     */
    private void submitVerifyCode() {
        // Each check shows its own toast and returns, so only the first missing item is reported.
        if (phoneEditText==null || pwdEditText==null || codeEditText==null) {
            ToastUtil.showText("程序异常,请重新打开页面");
            return;
        }
        // Values are trimmed before the check, so input of only blanks counts as empty.
        String mobile = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.makeText("亲,您没有填写手机号哦");
            return;
        }
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.makeText("亲,您没有填写验证码哦");
            return;
        }
        String pwd = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.makeText("亲,您没有填写密码哦");
            return;
        }
        
        // The request goes out only after all three checks pass; ResetPwdCallback sends the new
        // password once the code is accepted.
        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        // The password is checked above but is not placed in this request body.
        params.addBodyParameter("verifycode", code);
        
        ApiUrls.addPublicParams1(params);

        // The callback captures mobile and pwd as they were at submit time, so the second step
        // does not reread the fields.
        httpUtils
                .send(HttpRequest.HttpMethod.POST, "https://api.app-server.example/api/find-pwd.html",
                        params, new ResetPwdCallback(this, mobile, pwd));
    }

    /**
     * 重置密码 (after find-pwd.html accepted the code)
     */
    final void resetPwd(String mobile, String pwd) {
        // A fresh RequestParams without the verification code: only mobile, password and the
        // shared fields are posted.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("password", pwd);
        ApiUrls.addPublicParams1(params);
        // Unlike the callback from submitVerifyCode, this one is built with a null password, so it
        // carries no password onward.
        HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST,
                "https://api.app-server.example/api/reset-pwd.html", params, new ResetPwdCallback(this, mobile, null));
    }

    
    /**
     * 显示进度对话框
     */
    final void showProgressDialog() {
        // The title and message are fixed at creation; repeat calls only show the same dialog
        // again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getResources().getString(
                    R.string.public_dialog_title));
            progressDialog.setMessage("正在注册请稍后...");
        }
        
        try {
            // Skipped while the activity is finishing, where showing a dialog can throw; isShowing
            // prevents a second show.
            if (!isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            progressDialog = null;
            e.printStackTrace();
        }
    }
    
    /**
     * 隐藏进度对话框
     */
    final void dismissProgressDialog() {
        if (progressDialog!=null) {
            try {
                // Dismiss is skipped on a finishing activity, and failures are printed, not
                // rethrown.
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // connect() returns immediately, and the view action is started on the same client right
        // after.
        googleApiClient.connect();
        
        Action appIndexAction = Action.newAction(
              "http://schema.org/ViewAction",
              "RegisterActivity1 Page",                   // screen name
              Uri.parse("http://host/path"),         // web only
              Uri.parse("android-app://com.evritro.app/http/host/path"));  // app content
        // Call the App Indexing API view method
        AppIndex.AppIndexApi.start(googleApiClient, appIndexAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Rebuilt with the values used in onStart so that end pairs with that start; disconnect
        // follows end.
        Action appIndexAction = Action.newAction(
              "http://schema.org/ViewAction",
              "RegisterActivity1 Page",                   // screen name
              Uri.parse("http://host/path"),         // web only
              Uri.parse("android-app://com.evritro.app/http/host/path"));  // app content
        // Call the App Indexing API view method
        AppIndex.AppIndexApi.end(googleApiClient, appIndexAction);
        googleApiClient.disconnect();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows each clear button while its field has focus and hides it otherwise; other ids are
        // ignored, and a null view does nothing.
        if (v != null) {
            switch (v.getId()) {
            case R.id.binding_code:
                if (hasFocus) {
                    codeDeleteView.setVisibility(View.VISIBLE);
                } else {
                    codeDeleteView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.user_pwd:
                if (hasFocus) {
                    pwdDeleteView.setVisibility(View.VISIBLE);
                } else {
                    pwdDeleteView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
            }
        }
    }
    
}
