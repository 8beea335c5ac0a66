/*
 * Lets the user withdraw wallet balance to a bound account. onCreate wires the views and shows the
 * balance from the shared UserInfo and the minimum amount passed in the intent. onStart refreshes
 * the bound account and status every time the screen shows, so returning from NumberBound reflects
 * a new binding. Clicks either open NumberBound with an alterType of "0" or "1", or check the two
 * fields and POST the withdrawal to WithdrawCallback along with this activity and a loading
 * dialog.
 */
package com.norrano.news.activity.wallet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.settings.CommonParams;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.LoadingDialog2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额提现
 *
 */
public class BalanceGet extends BaseActivity implements View.OnClickListener {

    /**
     * Form field names sent in the withdrawal POST body; CommonParams.addPublicParams adds further
     * shared fields to the same params.
     */
    private final String	userIdKey		= "userid";
    private final String	unameKey		= "uname";
    private final String	proposeMoneyKey	= "propose_money";

    EditText				moneyEdit;
    /**
     * 可提现余额的文本框
     */
    TextView				balanceText;
    TextView				bindButton;
    /**
     * Set by parseWithdrawResult from wallet_balance on success; it stays empty before that and
     * becomes null if a success response lacks the key.
     */
    String					walletBalance	= "";
    private TextView		bindAccountText;
    private TextView		modifyBindButton;

    private TextView		statusText;
    private ScrollView		scrollView;
    private TextView		tipText;

    /**
     * 修改绑定需要用到的key值
     */
    public static String	alterTypeKey	= "alterType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blance_get);
        initViews();
    }

    /**
     * 填充视图
     */
    private void initViews() {
        TextView mainTitleTextView = (TextView) findViewById(R.id.title_des);
        mainTitleTextView.setText(AppApplication.getApp().getString(R.string.submit_namb));
        bindAccountText = (TextView) findViewById(R.id.bandle_account_text); // 绑定支付宝后的文本框，或者用于显示我的支付宝账号
        moneyEdit = (EditText) findViewById(R.id.money_edit);//输入金额的文本框
        modifyBindButton = (TextView) findViewById(R.id.modify_bind_button);//修改绑定按钮

        bindButton = (TextView) findViewById(R.id.submit_cash_button); // 提现按钮
        balanceText = (TextView) findViewById(R.id.balance);// 可提现余额的文本框
        tipText = (TextView) findViewById(R.id.balance_tip);// 温馨提示文本框
        statusText = (TextView) findViewById(R.id.bind_des_text);// 绑定状态描述文本框
        scrollView = (ScrollView) findViewById(R.id.scrollview); //主页面滚动页面
        scrollView.setVerticalScrollBarEnabled(false);

        bindButton.setOnClickListener(this);
        modifyBindButton.setOnClickListener(this);
        bindAccountText.setOnClickListener(this);

        moneyEdit.addTextChangedListener(new AmountWatcher(BalanceGet.this));

        showBalance();
    }

    /**
     * 显示可提现余额以及提现条件
     */
    private void showBalance() {
        // When launched from WalletActivity this is the server's present_condition or the fallback
        // "20". Example: wallet money "35" and minimum "20" give 可提现余额为35.00元 and a tip naming 20.
        String blanceMax = getIntent().getStringExtra(WalletActivity.maxAmountKey);
        // The local variable, not the field, feeds the label; with no logged-in user it stays
        // empty and the label reads 可提现余额为.00元.
        String walletBalance = "";
        if (AppApplication.getApp().getUserInfo() != null) {
            walletBalance = AppApplication.getApp().getUserInfo().getWalletMoney();
        }
        balanceText.setText("可提现余额为" + walletBalance + ".00元");
        tipText.setText("温馨提示:余额需不小于" + blanceMax + "元才可以进行提现");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bandle_account_text:
                // Tapping the account text opens the binding page only while no account is shown;
                // once onStart has filled it, taps do nothing here and changes go through the
                // modify button.
                if (TextUtils.isEmpty(bindAccountText.getText().toString())) { // 判断是否绑定了支付宝
                    intent.putExtra(alterTypeKey, "0"); // 绑定类型，0为绑定，1为修改绑定
                    intent.setClass(BalanceGet.this, NumberBound.class);
                    startActivity(intent);
                }
                break;

            case R.id.modify_bind_button:
                intent.putExtra(alterTypeKey, "1");
                intent.setClass(BalanceGet.this, NumberBound.class);
                startActivity(intent);

                break;

            case R.id.submit_cash_button:// 提现按钮的点击事件
                // The account comes from the label that onStart fills from getContribution, so an
                // unbound user is stopped here; the amount is only checked for emptiness before
                // submitWithdraw reads the edit box again.
                final String bindString = bindAccountText.getText().toString().trim();
                final String moneyNum = moneyEdit.getText().toString().trim();

                // 判断是否填写了支付宝账号以及提现金额
                if (TextUtils.isEmpty(bindString)) {
                    ToastUtils.makeText("请输入提现支付宝账号");
                } else if (TextUtils.isEmpty(moneyNum)) {
                    ToastUtils.makeText("请输入提现金额");
                } else {
                    submitWithdraw(); // 确定提现
                }

                break;
            default:
                break;
        }
    }


    /**
     * 使用 Xutils 发送post请求，提交提现申请
     */
    private void submitWithdraw() {
        UserInfo userInfo = AppApplication.getApp().getUserInfo();
        if (null == userInfo) {
            ToastUtils.makeText("获取用户信息失败,请重新登录");
            return;
        }
        RequestParams params = new RequestParams();

        params.addBodyParameter(userIdKey, userInfo.getId());
        params.addBodyParameter(unameKey, userInfo.getNickname());
        // The amount is sent as the trimmed text exactly as typed, for example "50".
        params.addBodyParameter(proposeMoneyKey, moneyEdit.getText().toString().trim());

        CommonParams.addPublicParams(params);
        LoadingDialog2 progress = new LoadingDialog2(currentActivity, "提示", "正在提现中···");
        HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST,
                "http://api.newsapp.example/api/app/balancepropose.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
                params, new WithdrawCallback(this, progress));
    }

    /**
     * 弹出对话框
     *
     * @param message
     *            要显示的信息
     */
    final void showSuccessDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle("提现成功");
        builder.setMessage(message);
        builder.setPositiveButton(getString(android.R.string.ok),
                new DialogOkListener(this));
        // The dialog is not shown on a finishing activity, so a response that arrives after the
        // user has left produces no dialog.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * 返回一个显示信息
     *
     * @param response
     *            HTTP返回值
     */
    final String parseWithdrawResult(String response) {
        // Maps a response to display text. Example: {"error":"0","res":"ok","wallet_balance":"15"}
        // returns ok and sets walletBalance to "15"; {"error":"2","msg":"x"} returns x; null gives
        // 返回数据为空, while an empty or malformed body throws JSONException and gives 数据解析失败.
        String showString = null;
        try {
            if (response != null) {
                JSONObject jsobject = new JSONObject(response);
                String error = jsobject.optString("error", "");
                // optString turns a numeric error 0 into "0" as well, so both forms count as
                // success; a missing error key gives "" and takes the failure branch.
                if ("0".equals(error)) {
                    showString = jsobject.optString("res", "兑换成功");

                    walletBalance = jsobject.optString("wallet_balance", null); // 获取余额
                } else {
                    showString = jsobject.optString("msg", "兑换失败");
                }
            } else {
                showString = "返回数据为空";
            }
        } catch (JSONException e) {
            showString = "数据解析失败";
        }
        return showString;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to this screen, so an account that NumberBound saved into the
        // shared UserInfo appears here without a reload.
        if (null != AppApplication.getApp().getUserInfo()) {
            bindAccountText.setText(AppApplication.getApp().getUserInfo().getContribution());
        }

        // Bound means a non-null, non-empty contribution; only then is the modify button shown and
        // the label's drawables cleared, while the unbound branch leaves the drawables as they
        // are.
        if (null != AppApplication.getApp().getUserInfo()
                && AppApplication.getApp().getUserInfo().getContribution() != null
                && !AppApplication.getApp().getUserInfo().getContribution().equals("")) {
            statusText.setText("您已经绑定支付宝账号!");
            modifyBindButton.setVisibility(View.VISIBLE);
            bindAccountText.setCompoundDrawables(null, null, null, null);
        } else {
            statusText.setText("您还未绑定支付宝账号!");
            modifyBindButton.setVisibility(View.GONE);
        }
    }
}
