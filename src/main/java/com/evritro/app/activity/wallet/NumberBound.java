/*
 * Binds or changes the payout account. The type comes from BalanceGet's intent extra: "0" binds
 * and "1" changes. The submit button opens a confirmation dialog whose buttons also use this
 * activity as click listener, so every click arrives in one onClick switch. Confirming posts the
 * user id, nickname, trimmed account and type. On success parseBindResponse writes the account
 * into the shared user info, which BalanceGet reads back in its onStart.
 */
package com.evritro.app.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NumberBound extends BaseActivity implements View.OnClickListener {

    //变量
    String                  bindType;
    /**
     * Becomes true only after a successful reply while user info is present; it is never reset in
     * this class.
     */
    boolean                 bindSaved;
    //组件
    private EditText        accountInput;
    private TextView        submitButton;
    //key
    private final String    userIdKey  = "userid";
    private final String    unameKey   = "uname";
    /**
     * Server field names for the account and the bind type ("0" or "1").
     */
    private final String    accountKey = "account_binde";
    private final String    bindTypeKey= "binde_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numberbound);

        // A missing or empty extra falls back to "0", so the page defaults to binding a new
        // account.
        bindType        = getIntent().getStringExtra(BalanceGet.ALTER_TYPE_KEY);
        if(TextUtils.isEmpty(bindType)){
            //默认未绑定
            bindType = "0";
        }
        initViews();
    }

    private void initViews() {
        accountInput        = (EditText)findViewById(R.id.bound_userid);
        submitButton        = (TextView)findViewById(R.id.bound_button);
        TextView pageTitleView   = (TextView)findViewById(R.id.textView_apptitle);
        pageTitleView.setText(AppApplication.getInstance().getString(R.string.numberbound_title));
        // The button label also appears in the confirmation texts, so it decides the wording of
        // the dialog.
        if("0".equals(bindType)){
            submitButton.setText("绑定");
        }else{
            submitButton.setText("修改");
        }
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Also receives clicks from the dialog buttons registered in showConfirmDialog.
        switch(v.getId()){
        case R.id.bound_button:
            showConfirmDialog();
            break;
        // showConfirmDialog labels tv_cancel1 as the confirm button, so this branch sends the
        // request and then closes the dialog.
        case R.id.tv_cancel1:
            submitBinding();
            DialogUtils.dismissDialog();
            break;
        // tv_ok1 is labelled as cancel, so it only closes the dialog.
        case R.id.tv_ok1:
            DialogUtils.dismissDialog();

            break;
        }
    }

    private void showConfirmDialog() {
        // An empty or whitespace-only account opens no dialog.
        if(TextUtils.isEmpty(accountInput.getText().toString().trim())){
            ToastUtil.makeText("请输入支付宝账号");
        }else{
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_show_address, null);
            ((TextView)dialogView.findViewById(R.id.tv_notice)).setText(submitButton.getText().toString().trim()+"的账号为:"+accountInput.getText().toString().trim());
            TextView blank  =  (TextView)dialogView.findViewById(R.id.tv_hint);
            blank.setText("");
            // The hint view is emptied and kept 20 px high to act as a spacer; the address and
            // phone rows of the shared layout are hidden.
            blank.setHeight(20);
            ((TextView)dialogView.findViewById(R.id.tv_name)).setText("请仔细核对，如若填错，则7天后才可修改，确认要"+submitButton.getText().toString().trim()+"?");
            ((TextView)dialogView.findViewById(R.id.tv_address)).setVisibility(View.GONE);
            ((TextView)dialogView.findViewById(R.id.tv_phone)).setVisibility(View.GONE);

            TextView cancelView = ((TextView)dialogView.findViewById(R.id.tv_ok1));
            cancelView.setText("取消");
            cancelView.setOnClickListener(this);
            TextView confirmView = ((TextView)dialogView.findViewById(R.id.tv_cancel1));
            confirmView.setText("确定");
            confirmView.setOnClickListener(this);
            // The dialog is closed later through DialogUtils.dismissDialog in onClick.
            DialogUtils.creatDiaglog(NumberBound.this, dialogView );
        }
    }

    private void submitBinding() {
        // onCreate already defaults bindType to "0", so this only catches an empty value set
        // afterwards.
        if(TextUtils.isEmpty(bindType)){
            ToastUtil.makeText("绑定类型获取失败,请重新打开本页面");
            return;
        }
        UserInfos userInfo =AppApplication.getInstance().getUserInfo() ;
        if(userInfo==null){
            ToastUtil.makeText("获取用户信息失败,请重新登录");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter(userIdKey, userInfo.getId());
        params.addBodyParameter(unameKey, userInfo.getNickname());
        // The account is read again from the field at send time, so an edit made while the dialog
        // is open is what gets sent.
        params.addBodyParameter(accountKey, accountInput.getText().toString().trim());
        params.addBodyParameter(bindTypeKey, bindType);
        ApiUrls.addPublicParams(params);

        final LoadingDialog dialog = new LoadingDialog(currentActivity,"提示","正在提交中···");

        HttpUtils httpUtilsVisitor = HttpHelper.getHttpUtilsNoCache();
        httpUtilsVisitor.send(HttpRequest.HttpMethod.POST, "http://api.app.example/api/app/accountbinde.php?plat=android&proct=tiantiantansuo_app&apiCode=4", params, new AccountBindCallback(this, dialog));

    }

    /**
     * Success is an "error" value of "0". The trimmed account is then stored as the user's
     * contribution and bindSaved is set. If no user info exists, the success text is replaced with
     * a request to log in again and bindSaved stays false. A null reply or malformed JSON returns
     * a fixed message instead of throwing.
     */
    final String parseBindResponse(String result) {
        String res = "";
        try {
            if(result!=null){
                JSONObject root = new JSONObject(result);
                String pol  = root.optString("error", "");
                if("0".equals(pol)){
                    res = root.optString("res", "操作成功");
                    if(AppApplication.getInstance().getUserInfo()!=null){
                        AppApplication.getInstance().getUserInfo().setContribution(accountInput.getText().toString().trim());
                        bindSaved = true;
                    }else{
                        res = "绑定成功,请重新登录刷新数据";
                    }
                }else{
                    res = root.optString("msg", "操作失败");
                }
            }else{
                res =  "返回数据为空";
            }
        } catch (JSONException e) {
            res = "解析数据失败";
        }

        return res;
    }
}
