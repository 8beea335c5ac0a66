/*
 * Changes or sets an account password, with the mode chosen by the title passed in the
 * "parameter1" extra. When the title is exactly "设置密码", the old-password row is hidden, no old
 * password is checked or sent, and the form posts to reset-pwd. Any other title, including a
 * missing one, shows the row, requires the old password and posts to edit-pwd. The phone number
 * from "parameter2" is sent as mobile on every submission, and the new password must match its
 * confirmation after trimming.
 */
package com.evritro.app.newview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.R;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.ClearEditText;

/**
 * 修改/设置密码页面
 */
public class NewUpdatePWDActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText oldPwdEditText, newPwdEditText, confirmPwdEditText;
    private ImageView oldPwdShowButton, newPwdShowButton, confirmPwdShowButton;
    private TextView submitView;

    private LinearLayout oldPwdLayout;

    /**
     * Read from the "parameter2" extra and sent unchanged as mobile. It is null if that extra is
     * absent.
     */
    private String phone;
    /**
     * Default title. readIntentExtras replaces it with the "parameter1" extra, which may be null if that
     * extra is absent.
     */
    String title = "修改密码";

    /**
     * One visibility flag per password field, each flipped by its own eye icon in onClick.
     */
    private boolean oldPwdVisible = false, newPwdVisible = false, confirmPwdVisible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras before the layout is built, so initViews and setTitle see the final
        // title and phone.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_update_pwd);
        setTitle(title);
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent the screen is backed out of, but this method only returns, so onCreate
        // still goes on to build the layout.
        if (intent == null) {
            onBackPressed();
            return;
        }
        title = intent.getStringExtra("parameter1");
        phone = intent.getStringExtra("parameter2");
    }

    private void initViews() {
        oldPwdLayout = (LinearLayout) findViewById(R.id.ll_jiumima);
        // The literal is compared on the left, so a null title does not throw. It counts as the
        // change mode and shows the old-password row.
        if ("设置密码".equals(title)) {
            oldPwdLayout.setVisibility(View.GONE);
        } else {
            oldPwdLayout.setVisibility(View.VISIBLE);
        }
        oldPwdEditText = (ClearEditText) findViewById(R.id.pwd_jiu);
        oldPwdShowButton = (ImageView) findViewById(R.id.pwd_jiu_show);
        newPwdEditText = (ClearEditText) findViewById(R.id.pwd_new);
        newPwdShowButton = (ImageView) findViewById(R.id.pwd_new_show);
        confirmPwdEditText = (ClearEditText) findViewById(R.id.pwd_new1);
        confirmPwdShowButton = (ImageView) findViewById(R.id.pwd_new1_show);
        submitView = (TextView) findViewById(R.id.tv_queding);
        oldPwdShowButton.setOnClickListener(this);
        newPwdShowButton.setOnClickListener(this);
        confirmPwdShowButton.setOnClickListener(this);
        submitView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_jiu_show:
                // Each branch flips between the visible-password variation and text plus password
                // variation, and swaps the icon to match.
                if (!oldPwdVisible) {
                    oldPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    oldPwdShowButton.setImageResource(R.drawable.login_input_show);
                    oldPwdVisible = true;
                } else {
                    oldPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    oldPwdShowButton.setImageResource(R.drawable.login_input_hide);
                    oldPwdVisible = false;
                }
                break;
            case R.id.pwd_new_show:
                if (!newPwdVisible) {
                    newPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPwdShowButton.setImageResource(R.drawable.login_input_show);
                    newPwdVisible = true;
                } else {
                    newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPwdShowButton.setImageResource(R.drawable.login_input_hide);
                    newPwdVisible = false;
                }
                break;
            case R.id.pwd_new1_show:
                if (!confirmPwdVisible) {
                    confirmPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPwdShowButton.setImageResource(R.drawable.login_input_show);
                    confirmPwdVisible = true;
                } else {
                    confirmPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPwdShowButton.setImageResource(R.drawable.login_input_hide);
                    confirmPwdVisible = false;
                }
                break;
            case R.id.tv_queding:
                submitPassword();
                break;
        }
    }

    private void submitPassword() {
        // Returns silently, without a toast, when any field is missing.
        if (this.oldPwdEditText == null || this.newPwdEditText == null || this.confirmPwdEditText == null) {
            return;
        }
        // Stays empty in set mode, where it is neither checked nor sent.
        String oldPwd = "";
        if (!"设置密码".equals(title)) {
            oldPwd = this.oldPwdEditText.getText().toString().trim();
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtil.makeText("旧密码不能为空");
                return;
            }
        }
        String newPwd = this.newPwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.makeText("新密码不能为空");
            return;
        }
        String confirmPwd = this.confirmPwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.makeText("请再次输入密码");
            return;
        }
        // Compared after trimming, so "abc" and " abc " count as equal and pass.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.makeText("两次密码不一致,请重新输入");
            return;
        }

        // Uses the no-cache HttpUtils from HttpHelper, and public parameters from ApiUrls are
        // added after the form fields.
        HttpUtils utils = HttpHelper.getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        // The title is tested with the same rule as during validation, so old_password is sent
        // exactly when it was checked.
        if (!("设置密码".equals(title))) {
            params.addBodyParameter("old_password", oldPwd);
        }
        params.addBodyParameter("password", newPwd);
        ApiUrls.addPublicParams1(params);
        // Set mode posts to reset-pwd (重置密码). Every other title posts to edit-pwd (修改密码).
        String url = "设置密码".equals(title) ? "https://server.example/api/reset-pwd.html"
                : "https://server.example/api/edit-pwd.html";
        // The response is handed to UpdatePwdCallback, which is given this activity.
        utils.send(HttpRequest.HttpMethod.POST, url, params, new UpdatePwdCallback(this));

    }

}
