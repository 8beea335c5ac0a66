/*
 * Redeems a red-envelope code for wallet money. Tapping the convert button checks that the code
 * field exists and is not empty. It then posts the user id, the trimmed code and the nickname plus
 * the public params. RedEnvelopeConvertCallback receives the reply with a loading dialog.
 * parseConvertResponse turns the reply into a message and keeps the new wallet balance.
 */
package com.evritro.app.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换红包钱包
 *
 */
public class RedPageConvert extends BaseActivity implements View.OnClickListener {

    private EditText          codeInput;

    private TextView          convertView;
    //变量
    String                    walletBalance;

    //key
    private final String      userIdKey        = "userid";
    private final String      unameKey         = "uname";
    private final String      redEnvelopeKey   = "red_envelope";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the back gesture from BaseActivity for this screen; it is set before
        // setContentView.
        this.setNeedBackGesture(true);
        setContentView(R.layout.redpage_convert);

        initViews();
    }

    private void initViews() {
        LinearLayout group       = (LinearLayout)findViewById(R.id.redpage_linear);
        codeInput        = (EditText)findViewById(R.id.command_edit);
        convertView      = (TextView)findViewById(R.id.convert_extview);
        TextView pageTitleView   = (TextView)findViewById(R.id.textView_apptitle);
        pageTitleView.setText(AppApplication.getInstance().getString(R.string.redpageconvert_title));
        // Adjusts the width of the input group through ScreenUtils.changeW with the value 500.
        ScreenUtils.changeW(group, 500);
        convertView.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.convert_extview:
            // The field is only null if initViews did not run, so this guard ends the click with a
            // toast.
            if(codeInput==null){
                ToastUtil.makeText("兑换失败，请重新打开本页面");
                return;
            }
            if(TextUtils.isEmpty(codeInput.getText().toString().trim())){
                ToastUtil.makeText("请输入红包口令");
                return;
            }
            // Any exception from building or sending the request is shown as a bad-code toast and
            // does not crash the click.
            try{
                convertRedEnvelope();
            }catch (Exception e){
                ToastUtil.makeText("口令有误,请检查口令");
            }
            break;
        }
    }

    private void convertRedEnvelope() {

        UserInfos userInfo =AppApplication.getInstance().getUserInfo() ;
        // Without user info the method returns before any request or dialog is created.
        if(userInfo==null){
            ToastUtil.makeText("获取用户信息失败,请重新登录");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter(userIdKey, userInfo.getId());
        // The code is trimmed, so leading or trailing spaces typed by the user are never sent.
        params.addBodyParameter(redEnvelopeKey, codeInput.getText().toString().trim());
        params.addBodyParameter(unameKey, userInfo.getNickname());
        ApiUrls.addPublicParams(params);

        final LoadingDialog dialog = new LoadingDialog(currentActivity,"提示","正在兑换中···");

        HttpUtils httpUtilsVisitor = HttpHelper.getHttpUtilsNoCache();
        httpUtilsVisitor.send(HttpRequest.HttpMethod.POST, "http://api.app.example/api/app/redenvelope.php?plat=android&proct=tiantiantansuo_app&apiCode=4", params, new RedEnvelopeConvertCallback(this, dialog));

    }

    /**
     * Unlike the withdrawal parser, this one uses isEmpty, so an empty string also gives the
     * empty-data message. An "error" value of "0" takes "res" and stores wallet_balance; that
     * becomes null if the field is missing. Any other value takes "msg", and malformed JSON gives
     * a fixed text.
     */
    final String parseConvertResponse(String result) {
        String res = "";
        try {
            if(!TextUtils.isEmpty(result)){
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
}
