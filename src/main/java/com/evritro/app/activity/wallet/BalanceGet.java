/*
 * Runs the withdrawal screen. It shows the withdrawable balance and the minimum amount passed in
 * by the caller's intent, shows the bound account, and lets the user bind or change that account
 * through NumberBound. Submitting checks that the account and amount fields are not empty, then
 * posts the user id, nickname and amount plus the public params. WithdrawCallback receives the
 * reply together with this activity and a loading dialog. onStart reloads the account field from
 * the shared user info every time the screen becomes visible, so coming back from NumberBound
 * shows an account that was just saved.
 */
package com.evritro.app.activity.wallet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceGet extends BaseActivity implements View.OnClickListener {
    private TextView          userIdView;

    EditText                  amountInput;

    private TextView          alterView;

    TextView                  submitButton;

    TextView                  countMoneyView;

    private TextView          detailsView;

    private TextView          bindStatusView;

    private ScrollView        scrollView;

    //key
    public static String      ALTER_TYPE_KEY = "alterType";
    /**
     * Form field names for the withdrawal POST body; the server reads them by these exact strings.
     */
    private final String      userIdKey      = "userid";
    private final String      unameKey       = "uname";
    private final String      proposeMoneyKey= "propose_money";

    /**
     * Set from wallet_balance after a successful withdrawal reply; it becomes null when that field
     * is missing, because the fallback given to optString is null.
     */
    String walletBalance="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balanceget);

        initViews();
    }

    private void initViews() {
        TextView pageTitleView   = (TextView)findViewById(R.id.textView_apptitle);
        pageTitleView.setText(AppApplication.getInstance().getString(R.string.balanceget_title));
        userIdView         = (TextView)findViewById(R.id.bala_userid);
        amountInput        = (EditText) findViewById(R.id.bala_sum);
        alterView          = (TextView)findViewById(R.id.bala_alter);
        submitButton       = (TextView)findViewById(R.id.bala_button);
        countMoneyView     = (TextView)findViewById(R.id.bala_countMoney);
        detailsView        = (TextView)findViewById(R.id.bala_details);

        bindStatusView     = (TextView)findViewById(R.id.isBind);
        scrollView         = (ScrollView)findViewById(R.id.scrollView);

        scrollView.setVerticalScrollBarEnabled(false);

        submitButton.setOnClickListener(this);

        alterView.setOnClickListener(this);

        userIdView.setOnClickListener(this);

        amountInput.addTextChangedListener(new BalanceTextWatcher(this));

        showBalanceInfo();

    }

    private void showBalanceInfo() {
        // WalletActivity puts this extra under maxKey; if the screen is started without it,
        // getStringExtra returns null and the notice reads "null".
        String maxValue   = getIntent().getStringExtra(WalletActivity.maxKey);
        //可提现余额
        String remain     = AppApplication.getInstance().getUserInfo()!=null?AppApplication.getInstance().getUserInfo().getWalletMoney():"";
        // The balance text always gets a fixed ".00" suffix, so a wallet money of 35 shows as
        // 35.00; with no user info the number part is empty.
        countMoneyView.setText("可提现余额为"+remain+".00元");
        detailsView.setText("温馨提示:余额需不小于"+ maxValue +"元才可以进行提现");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bala_userid:
                //跳转
                if(TextUtils.isEmpty(userIdView.getText().toString())){
                    intent.putExtra(ALTER_TYPE_KEY,"0");
                    intent.setClass(BalanceGet.this,NumberBound.class);
                    startActivity(intent);
                }

                break;
            case R.id.bala_alter:
                //跳转
                intent.putExtra(ALTER_TYPE_KEY,"1");
                intent.setClass(BalanceGet.this,NumberBound.class);
                startActivity(intent);
                break;
            case R.id.bala_button:
                String          account    = userIdView.getText().toString().trim();
                String          balance    = amountInput.getText().toString().trim();

                // The checks stop at the first empty field, so only one toast appears; the amount
                // is read as text and not parsed here.
                if(TextUtils.isEmpty(account)){
                    ToastUtil.makeText("请输入提现支付宝账号");
                    break;
                }
                if(TextUtils.isEmpty(balance)){
                    ToastUtil.makeText("请输入提现金额");
                    break;
                }
                submitWithdraw();
                break;
        }
    }

    private void submitWithdraw() {
        UserInfos userInfo =AppApplication.getInstance().getUserInfo() ;
        // Without a logged-in user no request is built or sent.
        if(userInfo==null){
            ToastUtil.makeText("获取用户信息失败,请重新登录");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter(userIdKey, userInfo.getId());
        params.addBodyParameter(unameKey, userInfo.getNickname());
        // The amount is read again at send time and trimmed, so it matches what passed the empty
        // check in onClick.
        params.addBodyParameter(proposeMoneyKey, amountInput.getText().toString().trim());
        ApiUrls.addPublicParams(params);

        // The dialog is created here and handed to WithdrawCallback together with this activity.
        final LoadingDialog dialog = new LoadingDialog(currentActivity,"提示","正在提现中···");

        HttpUtils httpUtilsVisitor = HttpHelper.getHttpUtilsNoCache();
        httpUtilsVisitor.send(HttpRequest.HttpMethod.POST, "http://api.app.example/api/app/balancepropose.php?plat=android&proct=tiantiantansuo_app&apiCode=4", params, new WithdrawCallback(this, dialog));

    }

    final void showSuccessDialog(String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle("提现成功");
        builder.setMessage(body);
        builder.setPositiveButton(getString(android.R.string.ok), new ExitDialogListener(this));
        // The builder is shown only while the activity exists and is not finishing, because a
        // dialog attached to a finishing window can fail to show.
        if(currentActivity!=null && !currentActivity.isFinishing())
            builder.show();
    }

    /**
     * An "error" value of "0" means success; a numeric 0 also matches because optString turns it
     * into text. On success the message comes from "res" and walletBalance is updated; otherwise
     * the message comes from "msg". A null reply or malformed JSON gives a fixed text. For
     * example, {"error":"0","res":"ok","wallet_balance":"12"} returns "ok" and sets walletBalance
     * to "12", while {"error":"1"} returns the default failure text.
     */
    final String parseWithdrawResponse(String result) {
        String res = "";
        try {
            if(result!=null){
                JSONObject root = new JSONObject(result);
                String pol  = root.optString("error", "");
                if("0".equals(pol)){
                    res = root.optString("res", "兑换成功");
                    walletBalance = root.optString("wallet_balance", null);
                }else{
                    res = root.optString("msg", "兑换失败");
                }
            }else{
                res =  "返回数据为空";
            }
        } catch (JSONException e) {
            res = "数据解析失败";
        }

        return res;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //是否没有绑定账号
        if(AppApplication.getInstance().getUserInfo()!=null){
            // Runs on every return to this screen, so a value saved through setContribution by
            // NumberBound appears here.
            userIdView.setText(AppApplication.getInstance().getUserInfo().getContribution());
        }

        // Bound state: shows the change link and removes the field's compound drawables. Unbound
        // state hides the change link, so tapping the empty field is the only way to bind.
        if(AppApplication.getInstance().getUserInfo()!=null && !TextUtils.isEmpty(AppApplication.getInstance().getUserInfo().getContribution())){
            bindStatusView.setText("您已经绑定支付宝账号!");
            alterView.setVisibility(View.VISIBLE);
            userIdView.setCompoundDrawables(null, null, null, null);
        }else{
            bindStatusView.setText("您还未绑定支付宝账号!");
            alterView.setVisibility(View.GONE);
        }
    }
}
