/*
 * Withdrawal form: shows the user's withdrawable balance and prefills the payee name and account
 * from saved preferences, or else from the user's bound account. It tracks the amount chosen
 * through CashAmountListener. Submitting validates the inputs, the login and a bound phone, then
 * opens WeizCashResultActivity with request code 1; when that page returns RESULT_OK the balance
 * text is refreshed. The header action opens the withdrawal record in WebActivity, and onDestroy
 * stores the typed name and account so the next visit prefills them.
 */
package com.evritro.app.activity.earn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.WebActivity;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.APPConfig;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

/**
 * 提现
 */
public class WeizCashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 提现金额
     */
    private TextView cashMoneyText;
    /**
     * 支付宝账号
     */
    private EditText accountInput;
    /**
     * 姓名
     */
    private EditText nameInput;
    /**
     * 立即提交
     */
    private Button submitButton;

    /**
     * 提现金额
     */
    int cashAmount = 30;
    /**
     * 可提现金额
     */
    private double cashBalance ;
    private RadioGroup amountGroup;
    /**
     * Resolved from the app config on the first record tap and reused afterwards.
     */
    private String recordUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weiz_cash_layout);
        // initViews must run before fillCashInfo, which writes into the views that initViews looks
        // up.
        initViews();
        fillCashInfo();
    }

    final private void initViews() {
        setTitle("提现");
        TextView header = (TextView) findViewById(R.id.page_head_function);
        if ( header != null ) {
            header.setText("提现记录") ;
            header.setVisibility(View.VISIBLE);
        }
        cashMoneyText = (TextView) findViewById(R.id.weiz_cash_money);
        accountInput = (EditText) findViewById(R.id.weiz_cash_account);
        nameInput = (EditText) findViewById(R.id.weiz_cash_name);
        submitButton = (Button) findViewById(R.id.weiz_cash_submit);
        amountGroup = (RadioGroup) findViewById(R.id.weiz_cash_radiogroup);
        submitButton.setOnClickListener(this);
        header.setOnClickListener(this);
        // The listener writes the chosen amount straight into cashAmount, so submitCash never has
        // to look up the checked button.
        amountGroup.setOnCheckedChangeListener(new CashAmountListener(this));
    }

    final private void fillCashInfo() {
        // These keys must stay identical to the ones saved in onDestroy, including the spelling
        // casj_name, or the prefill reads the empty default.
        String cash_name = UserInfoStore.getSharePf("casj_name", "");
        String cash_acc = UserInfoStore.getSharePf("cash_account", "");
        nameInput.setText(cash_name);
        accountInput.setText(cash_acc);
        String cashValue;
        AppApplication app = AppApplication.getInstance();
        UserInfos user = app.getUserInfo() ;
        /* 未登录?*/
        if ( user == null ) {
            ToastUtil.showText("没有检测到账户,请重新登陆账户");
        } else {
            // A missing or unparsable cash string shows as 0.0; for example "12.5" displays 12.5
            // and "abc" displays 0.0, because the double is concatenated directly into the text.
            if (!TextUtils.isEmpty(user.getCash())) {
                try {
                    cashBalance = Double.parseDouble(user.getCash());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    cashBalance = 0d;
                }
            } else {
                cashBalance = 0d;
            }
            cashValue = "可提现金额: <font color=#ef5829>" + cashBalance + "</font>元";
            cashMoneyText.setText(Html.fromHtml(cashValue));
            // Saved preference values win, and the bound account details are used only when
            // nothing was saved.
            if (TextUtils.isEmpty(cash_name)) {
                nameInput.setText(user.getAccountBindeName());
            }
            if (TextUtils.isEmpty(cash_acc)) {
                accountInput.setText(user.getAccountBinde());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weiz_cash_submit:
                submitCash();
                break;
            case R.id.page_head_function:
                openWithdrawRecord();
                break;
            default:
                break;
        }

    }

    private void openWithdrawRecord() {
        if ( TextUtils.isEmpty(recordUrl) ) {
            recordUrl = APPConfig.getmAppConfig().getWithdraw_record_url() ;
        }

        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("parameter1", recordUrl);
        intent.putExtra("parameter2", "提现记录");
        startActivity(intent);
    }

    private void submitCash() {
        // Checks run in the order name, account, login, bound phone; the first failure shows a
        // toast and returns without opening the result page.
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            ToastUtil.makeText("姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(accountInput.getText().toString())) {
            ToastUtil.makeText("账户不能为空");
            return;
        }

        AppApplication app = AppApplication.getInstance();
        /* 未登陆 ?*/
        if ( !app.isLogin() ) {
            ToastUtil.makeText("请先登录账户");
            return ;
        }
        /* 没有绑定手机号?*/
        UserInfos user = app.getUserInfo() ;
        if ( TextUtils.isEmpty(user.getPhone()) ) {
            ToastUtil.makeText("请先绑定手机");
            return;
        }
        /* 确认申请?*/
        Intent intent = new Intent(this, WeizCashResultActivity.class);
        // These extra keys must match readIntentExtras in WeizCashResultActivity, and cash goes in
        // as an int so getIntExtra can read it.
        intent.putExtra("zfb_account", accountInput.getText().toString().trim())
                .putExtra("cash", cashAmount).putExtra("name", nameInput.getText().toString().trim());
        // Request code 1 is the only case onActivityResult handles.
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ) {
        case 1 :
            // The result page sets RESULT_OK only after a recorded success, so a back press after
            // a failure leaves the shown balance alone.
            if ( resultCode == Activity.RESULT_OK ) {
                AppApplication app = AppApplication.getInstance();
                UserInfos user = app.getUserInfo() ;
                String cashText ;
                if ( user != null ) {
                    // showSuccess has already stored the new balance in the user object, so it is
                    // parsed again here; if parsing fails, the previous cashBalance is kept.
                    try {
                        cashBalance = Double.parseDouble(user.getCash());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    cashText = "可提现金额: <font color=#ef5829>" + cashBalance + "</font>元";
                    cashMoneyText.setText(Html.fromHtml(cashText));
                } else {
                    ToastUtil.showText(getString(R.string.user_expired)) ;
                    // Without a user the balance is reduced locally; for example, 100.0 minus an
                    // amount of 30 displays 70.0.
                    cashBalance -= (double)cashAmount ;
                    cashText = "可提现金额: <font color=#ef5829>" + cashBalance + "</font>元";
                    cashMoneyText.setText(Html.fromHtml(cashText));
                }
            }
            break ;
        }
    }

    @Override
    protected void onDestroy() {
        if (nameInput != null) {
            // Saving here means whatever the user typed, even without submitting, is prefilled
            // next time by fillCashInfo.
            UserInfoStore.saveSharePf("casj_name", nameInput.getText().toString());
        }
        if (accountInput != null) {
            UserInfoStore.saveSharePf("cash_account", accountInput.getText().toString());
        }
        super.onDestroy();
    }



}
