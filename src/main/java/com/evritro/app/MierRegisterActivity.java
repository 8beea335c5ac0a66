/*
 * Registration screen. A tap on the register text closes the keyboard, copies the four trimmed
 * inputs into fields and checks the two passwords and then the account. Only when both checks pass
 * does it show a progress dialog and POST the account, password and code as form fields, with the
 * reply going to a MierRegisterCallback that holds this activity. saveLoginInfo, password and
 * progressDialog are package-visible, so other classes in the package can reach them. The small
 * cross icons clear their inputs, and the back key first hides the login panel while it is marked
 * as shown.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

import java.util.regex.Pattern;

public class MierRegisterActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private HttpUtils httpClient;
    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText codeInput;
    private TextView titleView;
    /**
     * account, password, confirmPassword and verifyCode hold the trimmed input texts, refreshed by
     * readInputs on every register tap, and the validation and request read these fields rather
     * than the views.
     */
    private String account;
    String password;
    private String confirmPassword;
    private String verifyCode;
    private Intent intent;
    ProgressDialog progressDialog;
    private boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        this.setNeedBackGesture(true);
        intent = this.getIntent();
        initViews();
    }
    private void initViews() {
        // One shared client from HttpHelper; sendRegisterRequest relies on it being set here,
        // before any click can arrive.
        httpClient = HttpHelper.getHttputils();
        TextView textView_regist;
        TextView textView_regist_by_phone;
        ImageView imageView_cha_use;
        ImageView imageView_cha_pass1;
        ImageView imageView_cha_pass2;
        ImageView imageView_cha_email;
        textView_regist = (TextView) findViewById(R.id.textView_regist);
        textView_regist_by_phone = (TextView) findViewById(R.id.textView_regist_by_phone);
        imageView_cha_use = (ImageView) findViewById(R.id.imageView_cha_use);
        imageView_cha_pass1 = (ImageView) findViewById(R.id.imageView_cha_pass1);
        imageView_cha_pass2 = (ImageView) findViewById(R.id.imageView_cha_pass2);
        imageView_cha_email = (ImageView) findViewById(R.id.imageView_cha_email);
        // onClick clears the matching input for the account icon and both password icons.
        imageView_cha_use.setOnClickListener(this);
        imageView_cha_pass1.setOnClickListener(this);
        imageView_cha_pass2.setOnClickListener(this);
        imageView_cha_email.setOnClickListener(this);
        accountInput = (EditText) findViewById(R.id.editText_use);
        passwordInput = (EditText) findViewById(R.id.editText_pass1);
        confirmPasswordInput = (EditText) findViewById(R.id.editText_pass2);
        codeInput = (EditText) findViewById(R.id.editText_code);
        titleView = ((TextView) findViewById(R.id.textView_apptitle));
        titleView.setText(getResources().getString(R.string.login_regist));
        textView_regist.setOnClickListener(this);
        textView_regist_by_phone.setOnClickListener(this);
        initCloseButton();
    }

    private void initCloseButton() {
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.regist_title);
        ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.imageView_appleft);
        // The title bar's left icon is handled by a MierRegisterCloseListener built around this
        // activity.
        imageView.setOnClickListener(new MierRegisterCloseListener(this));
    }

    /**
     * 获取用户控件中输入的注册信息
     */
    private void readInputs() {
        // Trimming means surrounding spaces never count toward the password length or the empty
        // checks.
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        confirmPassword = confirmPasswordInput.getText().toString().trim();
        verifyCode = codeInput.getText().toString().trim();
    }

    /**
     * 判断两个密码是否是符合规则
     *
     * @param pass1
     * @param pass2
     * @return 是否符合规则
     */
    private boolean validatePasswords(String pass1, String pass2) {
        // If either argument is null, the method returns false without showing a toast.
        boolean result = false;
        if (pass1 != null && pass2 != null) {
            // Checks run in this order: empty, mismatch, length, then characters. Each failure
            // shows exactly one toast and leaves result false.
            if (pass1.equals("") || pass2.equals("")) {
                ToastUtil.makeText(getResources().getString(R.string.mierregisteractivity_passnullno));
            } else {
                // With matches(), \w* requires the whole password to be letters, digits or
                // underscore. For example, abc_123 passes and abc-123 gets the passff toast.
                Pattern p = Pattern.compile("\\w*");
                if (pass1.equals(pass2)) {
                    // Length is checked on the trimmed text, so 5 characters fail here, 6 through
                    // 16 pass on, and 17 fails in the next branch.
                    if (pass1.length() < 6) {
                        ToastUtil.makeText(getResources().getString(R.string.mierregisteractivity_passlengthxy));
                    } else if (pass1.length() > 16) {
                        ToastUtil.makeText(getResources().getString(R.string.mierregisteractivity_passlengthdy));
                    } else if (p.matcher(pass1).matches()) {
                        result = true;
                    } else {
                        ToastUtil.makeText(getResources().getString(R.string.mierregisteractivity_passff));
                    }
                } else {
                    ToastUtil.makeText(getResources().getString(R.string.mierregisteractivity_passdiff));
                }
            }
        }
        return result;
    }

    /**
     * 验证输入值是否符合规则
     */
    private void validateAndRegister() {
        // Passwords are checked before the account, so when both are wrong only the password toast
        // appears.
        boolean result = validatePasswords(password, confirmPassword);
        if (result) {
            if (LogUtils.isEmpty(account)) {
                ToastUtil.makeText(getResources().getString(R.string.mierregisteractivity_usernullno));
            }else{
                // verifyCode goes out as read, with no check of its own.
                sendRegisterRequest();
            }
        }
    }

    private boolean checkCharacters(String account) {
        char[] chars = account.toCharArray();
        return false;
    }

    /**
     * 发送注册请求
     */
    private void sendRegisterRequest() {
        // The dialog is shown before the send so it covers the whole request; each call replaces
        // the progressDialog field with a new dialog.
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "reg");
        params.addBodyParameter("uid", account);
        params.addBodyParameter("pwd", password);
        params.addBodyParameter("code", verifyCode);
        // POST with body fields act=reg, uid, pwd and code; the fixed query string names the
        // platform and product.
        httpClient.send(HttpRequest.HttpMethod.POST,
                "https://forum.example/api/2.0.3/logreg_json.php?plat=android&proct=tiantiantansuo_app&apiCode=4", params,
                new MierRegisterCallback(this));
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.mierregisteractivity_registerinfo));
        progressDialog.setMessage(getResources().getString(R.string.mierregisteractivity_registerwait));
        progressDialog.show();
    }

    private void toggleSoftKeyboard() {
        // toggleSoftInput flips the current keyboard state rather than only hiding it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void saveLoginInfo(UserInfos loginResponse, String password) {
        // A login score of 0 clears the global hasLoginScore flag; any other value sets it.
        if (loginResponse.getMyTask().getLogin_score() == 0) {
            AppConfig.hasLoginScore = false;
        } else {
            AppConfig.hasLoginScore = true;
        }
        // 记住密码和自动登录状态 保存用户id
        SharedPreferences sharedPreferences = this.getSharedPreferences("useInfo", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Both flags are committed synchronously before UserInfoStore writes into the same useInfo
        // file; mode 0 is MODE_PRIVATE.
        editor.putBoolean("isRemember", true);
        editor.putBoolean("isAutoLogin", true);
        editor.commit();
        UserInfoStore.saveUserInfo(sharedPreferences, loginResponse, password, true);
    }

    LinearLayout loginPanel;
    /**
     * panelShown mirrors the panel visibility as last read by updateTitleForPanel; onKeyDown uses
     * it to decide what back does.
     */
    boolean panelShown;
    final void updateTitleForPanel() {
        // GONE restores the register title. VISIBLE and INVISIBLE both count as shown and switch
        // to the other title.
        switch (loginPanel.getVisibility()) {
            case View.GONE:
                titleView.setText(getResources().getString(R.string.login_regist));
                panelShown = false;
                break;
            default:
                titleView.setText(getResources().getString(R.string.mierregisteractivity_writepsaa));
                panelShown = true;
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only while the panel is shown: it hides the panel and resets
                // the title and flag. Otherwise, and for every other key, it falls through to the
                // superclass.
                if (panelShown) {
                    loginPanel.setVisibility(View.GONE);
                    updateTitleForPanel();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.textView_regist:
                // The keyboard is closed first, then inputs are read so validation sees the latest
                // text.
                DialogUtils.closeInputSoft(currentActivity, accountInput);
                readInputs();
                validateAndRegister();
                break;
            case R.id.imageView_cha_use:
                accountInput.setText("");
                break;
            case R.id.imageView_cha_pass1:
                passwordInput.setText("");
                break;
            case R.id.imageView_cha_pass2:
                confirmPasswordInput.setText("");
                break;
        }
    }
}
