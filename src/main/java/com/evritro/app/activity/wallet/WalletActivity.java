/*
 * Wallet home screen. It shows the current balance and links to the help, red-envelope conversion,
 * withdrawal and exchange-detail screens. When the screen is created it posts the user id and
 * nickname to the balance endpoint. parseBalanceResponse stores the reply in infoList by position:
 * balance, bound account, withdrawal minimum. The withdrawal link reads the minimum from position
 * 2 and passes it to BalanceGet under maxKey.
 */
package com.evritro.app.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.evritro.app.view.SetRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    TextView            balanceView;
    //变量
    List<String>        infoList;
    //key
    private final String userIdKey    = "userid";
    private final String unameKey     = "uname";
    /**
     * Intent extra key read by BalanceGet to show the withdrawal minimum.
     */
    public static String maxKey       = "max";
    /**
     * Matches the account field name in the balance reply and in NumberBound's request.
     */
    public static String accountBindeKey="account_binde";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);

        initViews();

    }

    private void initViews() {
        balanceView = (TextView)findViewById(R.id.money);
        TextView            pageTitleView   = (TextView)findViewById(R.id.textView_apptitle);
        pageTitleView.setText(AppApplication.getInstance().getString(R.string.walletactivity_title));
        TextView functionView = (TextView)findViewById(R.id.page_head_function);
        functionView.setVisibility(View.VISIBLE);
        functionView.setText(AppApplication.getInstance().getString(R.string.walletactivity_help));

        SetRelativeLayout convertView   = (SetRelativeLayout)findViewById(R.id.option_convert);
        SetRelativeLayout getView       = (SetRelativeLayout)findViewById(R.id.option_get);
        SetRelativeLayout detailView    = (SetRelativeLayout)findViewById(R.id.option_detail);

        convertView.setOnClickListener(this);
        getView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        // All four entries share one listener; each one sets only the target class and onClick
        // then starts the intent.
        functionView.setOnClickListener(this);

        //请求各个信息
        loadWalletInfo();

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.page_head_function:
            intent.setClass(WalletActivity.this,RedPageHelp.class);
            break;
        case R.id.option_convert:
            intent.setClass(WalletActivity.this,RedPageConvert.class);
            break;
        case R.id.option_get:
            // The minimum defaults to "20". If the reply has not arrived yet, infoList is null; if
            // parsing stopped early, the list is empty. Either way the exception is caught and
            // "20" is used, so BalanceGet always receives a value.
            String maxvalue = "20";
            try{
                maxvalue= ""+infoList.get(2);
                intent.putExtra(maxKey, maxvalue);
            }catch (Exception e){
                maxvalue = "20";
                intent.putExtra(maxKey, maxvalue);
            }
            intent.setClass(WalletActivity.this,BalanceGet.class);
            break;
        case R.id.option_detail:
            intent.setClass(WalletActivity.this,ConvertDetail.class);
            break;
        }

        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen and appends ".00" to the stored wallet money, so 35
        // shows as 35.00; with no user info the previous text stays.
        if(AppApplication.getInstance().getUserInfo()!=null)
            balanceView.setText(AppApplication.getInstance().getUserInfo().getWalletMoney()+".00");
    }

    private void loadWalletInfo() {
        UserInfos userInfo =AppApplication.getInstance().getUserInfo() ;
        // Without user info no request is sent and infoList stays null.
        if(userInfo==null){
            ToastUtil.makeText("获取用户信息失败,请重新登录");
        }else{
            RequestParams params = new RequestParams();
            params.addBodyParameter(userIdKey, userInfo.getId());
            params.addBodyParameter(unameKey, userInfo.getNickname());

            ApiUrls.addPublicParams(params);

            HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();

            // The callback receives this activity and the same user info object used to build the
            // request.
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.app.example/api/app/walletbalance.php?plat=android&proct=tiantiantansuo_app&apiCode=4", params, new WalletActivityCallback(this, userInfo));

        }

    }

    /**
     * A new list replaces the old one on every call. An empty reply leaves it empty, and a reply
     * without a "res" object throws inside the try, also leaving it empty. Otherwise the order is
     * fixed: a res of {"wallet_balance":"35","present_condition":"50"} gives ["35", "", "50"], and
     * a missing present_condition gives "20" at position 2.
     */
    final void parseBalanceResponse(String result) {
        infoList = new ArrayList<String>();
        try {
            if(!TextUtils.isEmpty(result)){
                JSONObject root = new JSONObject(result);
                JSONObject child = root.getJSONObject("res");
                infoList.add(child.optString("wallet_balance", "0"));
                infoList.add(child.optString("account_binde", ""));
                infoList.add(child.optString("present_condition", "20"));
            }
        } catch (JSONException e) {
        }
    }
}
