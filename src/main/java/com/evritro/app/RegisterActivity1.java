/*
 * Registration screen: the user enters a phone number, asks for an SMS verification code, then
 * submits phone, code and password to the server. initViews makes this activity the click listener
 * for the commit, send-code and two clear buttons, and onClick dispatches by view id to
 * sendVerifyCode, submitRegister or clearing a field. Both requests are posted asynchronously with
 * xUtils HttpUtils, and their responses go to separate callback objects that are given this
 * activity. The progress dialog is created lazily and reused, and nothing in this class calls
 * showProgressDialog or dismissProgressDialog. The GoogleApiClient is built in onCreate, connected
 * in onStart and disconnected in onStop, around an App Indexing view action.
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
 * 注册页面
 */
public class RegisterActivity1 extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Created on the first showProgressDialog call and reused after that; set back to null if
     * showing it throws.
     */
    ProgressDialog progressDialog;
    
    private EditText phoneEditText;
    private EditText pwdEditText;
    private EditText codeEditText;
    private View pwdDeleteView;
    private View codeDeleteView;
    
    /**
     * Built once in onCreate, so it already exists when onStart connects it and onStop disconnects
     * it.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resgister1);
        
        setTitle("注册");
        // Must run after setContentView, because the findViewById lookups in initViews read the
        // layout set there.
        initViews();

        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // onClick and both request methods read these fields, and they still null-check them
        // before use.
        phoneEditText = (EditText) findViewById(R.id.binding_phone);
        codeEditText = (EditText) findViewById(R.id.binding_code);
        pwdEditText = (EditText) findViewById(R.id.user_pwd);

        // All four buttons share this activity as their click listener, and onClick tells them
        // apart by id.
        Button commitView = (Button) findViewById(R.id.bindingcommit);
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
        case R.id.bindingcommit:// 注册
            submitRegister();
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
        // Fields are assigned in initViews; a null here means the layout did not supply the view,
        // so the user is asked to reopen the page.
        if (phoneEditText==null) {
            ToastUtil.showText("程序异常,请重新打开页面");
            return;
        }
        // The number is sent as typed, without trim() as submitRegister uses, so a value of only
        // spaces passes the isEmpty check here.
        String mobile = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.makeText("亲,您没有填写手机号哦");
            return;
        }
        
        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        // smsType is "1" here, while ResetPwdActivity posts "2" to the same sendmsg endpoint.
        params.addBodyParameter("smsType", "1");
        
        // Called after the page's own fields, so whatever it adds goes into the same params object
        // posted below.
        ApiUrls.addPublicParams1(params);

        // The send is asynchronous: this method returns at once, and the result reaches
        // RegisterSmsCallback, which holds this activity.
        httpUtils
                .send(HttpRequest.HttpMethod.POST, "https://api.app-server.example/api/sendmsg.html", params,
                        new RegisterSmsCallback(this));
    }
    
    /**
     * 提交手机号、验证码和密码
     */
    private void submitRegister() {
        // Checks run in a fixed order (views, phone, code, password), and the first failure shows
        // its toast and stops, so each tap shows at most one message.
        if (phoneEditText==null || pwdEditText==null || codeEditText==null) {
            ToastUtil.showText("程序异常,请重新打开页面");
            return;
        }
        // Each value is trimmed before its emptiness check, so input of only spaces counts as
        // missing and is never sent.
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
        
        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("password", pwd);
        params.addBodyParameter("verifycode", code);
        
        ApiUrls.addPublicParams1(params);

        // All three values go in one POST, and ResetPwdRegisterCallback receives the outcome along
        // with this activity.
        httpUtils
                .send(HttpRequest.HttpMethod.POST, "https://api.app-server.example/api/mobile-register.html",
                        params, new ResetPwdRegisterCallback(this));
    }

    
    /**
     * 显示进度对话框
     */
    final void showProgressDialog() {
        // The title and message are set only when the dialog is created; later calls just show the
        // same dialog again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getResources().getString(
                    R.string.public_dialog_title));
            progressDialog.setMessage("正在注册请稍后...");
        }
        
        try {
            // Showing a dialog on a finishing activity can throw, so the show is skipped then;
            // isShowing prevents showing the same dialog twice.
            if (!isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            // Dropping the reference makes the next call build a fresh dialog instead of reusing
            // one that failed.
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
                // Skipped once the activity is finishing; any exception from dismiss is printed
                // and not rethrown.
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
        // connect() returns at once, and the view action is started on the same client right after
        // it.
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

        // The Action is rebuilt with the same values as in onStart so that end matches the earlier
        // start; the client disconnects only after end is issued.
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
        // Shows each clear button only while its own field has focus, using codeDeleteView and
        // pwdDeleteView set in initViews; a null view or any other id does nothing.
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
