/*
 * Screen for changing the account's phone number, with all clicks routed through one onClick
 * switch. The send control posts the new number to a code endpoint, with
 * UpdatePhoneSendCodeCallback handling the reply. The next control validates old number, new
 * number and code in that order, then posts them with the user id to an edit endpoint handled by
 * UpdatePhoneCallback. The two clear icons empty their fields. Both requests use HttpHelper's
 * no-cache HttpUtils and get ApiUrls' public parameters added after their own.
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
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;

/**
 * 修改手机号界面
 */
public class UpDatePhoneActivity extends BaseActivity implements View.OnClickListener{
    private EditText newPhoneEdit;//输入新手机号
    /**
     * Clear icon for newPhoneEdit; oldPhoneClear does the same for oldPhoneEdit.
     */
    private ImageView newPhoneClear;
    private TextView sendCode;
    private EditText codeEdit;//验证码
    private EditText oldPhoneEdit;
    private ImageView oldPhoneClear;
    private TextView nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_date_phone);
        setTitle("修改手机号");
        // initViews must run after setContentView because it looks up views in that layout.
        initViews();
    }

    private void initViews(){
        newPhoneEdit = (EditText)findViewById(R.id.phone_number);
        codeEdit = (EditText)findViewById(R.id.phone_yanzhengma);
        newPhoneClear = (ImageView)findViewById(R.id.phone_clear);
        sendCode = (TextView)findViewById(R.id.send_yanzhengma);
        oldPhoneEdit = (EditText)findViewById(R.id.yuan_phone_number);
        nextButton = (TextView)findViewById(R.id.tv_next);
        oldPhoneClear = (ImageView) findViewById(R.id.yuan_phone_clear);
        // The activity itself is the listener for all four controls, so onClick must have a case
        // for each id.
        newPhoneClear.setOnClickListener(this);
        sendCode.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        oldPhoneClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall through with no effect.
        switch (view.getId()){
            case R.id.send_yanzhengma:
                sendSmsCode();
                break;
            case R.id.tv_next:
                submitPhoneChange();
                break;
            case R.id.phone_clear:
                newPhoneEdit.setText("");
                break;
            case R.id.yuan_phone_clear:
                oldPhoneEdit.setText("");
                break;
        }
    }


    /**
     * 请求更换手机
     */
    private void submitPhoneChange() {


        // The null guard only passes once initViews has run; if it fails, nothing is shown.
        if (null != newPhoneEdit && null != oldPhoneEdit && null != sendCode){

            // Fields are checked in the order old number, new number, code, and only the first
            // empty one is reported, so at most one toast appears per tap.
            String oldPhone = oldPhoneEdit.getText().toString().trim();
            if(TextUtils.isEmpty(oldPhone)){
                ToastUtil.makeText("原手机号不能为空!");
            }else {
                String phoneNumber = newPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.makeText("新手机号不能为空!");
                } else {
                    String code = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.makeText("验证码不能为空!");
                    } else {
                        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("old_mobile",oldPhone);
                        params.addBodyParameter("mobile",phoneNumber);
                        params.addBodyParameter("verifycode",code);
                        // The trimmed new number is also handed to UpdatePhoneCallback, which
                        // writes it into the stored user on success.
                        params.addBodyParameter("uid", AppApplication.getInstance().getUserId_2());
                        // 提交公共参数
                        ApiUrls.addPublicParams1(params);
                        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.app.example/api/edit-mobile.html", params,new UpdatePhoneCallback(this, phoneNumber));
                    }
                }
            }
        }


    }

    private void sendSmsCode() {
            // Unlike submitPhoneChange, a missing field here is reported with a toast rather than
            // ignored.
            if (null == newPhoneEdit) {
                ToastUtil.showText("程序异常,请重新打开页面");
                return;
            }

                String mobile = newPhoneEdit.getText().toString();

                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.makeText("亲,您没有填写手机号哦");
                    return;
                }else {
                    HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("mobile", mobile);
                    params.addBodyParameter("smsType", "2");
                    // 提交公共参数
                    ApiUrls.addPublicParams1(params);
                    // No progress is shown for this request, since UpdatePhoneSendCodeCallback's
                    // onStart is empty.
                    httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.app.example/api/sendmsg.html", params, new UpdatePhoneSendCodeCallback(this));

                }
            }


    }
