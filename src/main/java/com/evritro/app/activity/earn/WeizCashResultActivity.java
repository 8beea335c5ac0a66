/*
 * Submits one withdrawal request as soon as the page opens and renders the outcome. The amount,
 * payee name and account arrive as intent extras. submitWithdraw posts them asynchronously, and
 * WithdrawCallback calls back into showSuccess or showFailure. The succeeded flag, set only by
 * showSuccess, decides whether the button retries or leaves and whether onBackPressed reports
 * RESULT_OK to the form.
 */
package com.evritro.app.activity.earn;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.UserInfoStore;

public class WeizCashResultActivity extends BaseActivity {

	private LinearLayout resultParent;
	private ImageView statusImage ;
	/** 描述1*/
	private TextView desc1Text ;
	/** 描述2*/
	private TextView desc2Text ;
	/** 账户*/
	private TextView accountText ;
	/** 金额*/
	private TextView moneyText ;
	/**  完成*/
	private Button doneButton ;
    private View loadingView;

    private String userName;
    private String alipayAccount;
    private int cashAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiz_cash_result_layout);
		initViews() ;
	}
	
	final private void readIntentExtras()	{
        alipayAccount = getIntent().getStringExtra("zfb_account");
        userName = getIntent().getStringExtra("name");
        // Falls back to 30 when the cash extra is absent.
        cashAmount = getIntent().getIntExtra("cash", 30);
    }
	
	final private void initViews() {
	    // Extras are read first because the account and amount texts below, and the request
	    // itself, depend on them.
	    readIntentExtras() ;

	    setTitle("提现");
	    resultParent = (LinearLayout) findViewById(R.id.weiz_cash_result_parent);
	    statusImage = (ImageView) findViewById(R.id.weiz_cash_result_image_status);
        desc1Text = (TextView) findViewById(R.id.weiz_cash_result_des1);
        desc2Text = (TextView) findViewById(R.id.weiz_cash_result_des2);
        accountText = (TextView) findViewById(R.id.weiz_cash_result_account);
        moneyText = (TextView) findViewById(R.id.weiz_cash_result_money);
        doneButton = (Button) findViewById(R.id.weiz_cash_result_done);
        loadingView = findViewById(R.id.loading_page);
        doneButton.setOnClickListener(new ResultClickListener(this));

        accountText.setText(alipayAccount);
        moneyText.setText(cashAmount + "元");

        // The request is sent on creation, and the loading view stays visible until a callback
        // hides it.
        submitWithdraw();
    }

    /**
     * Stays false after failures, so the button keeps resubmitting until one attempt succeeds.
     */
    boolean succeeded ;

	final void submitWithdraw() {
	    /* 无效的账户?*/
        AppApplication app = AppApplication.getInstance() ;
        UserInfos user = app.getUserInfo() ;
        // Without a user no request is sent, and the page shows the expired-user message as the
        // failure reason.
        if ( user == null ) {
            showFailure(getString(R.string.user_expired));
        } else {
            loadingView.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();
            // Form fields are sent as strings, so the int amount is turned into text by
            // concatenation.
            params.addBodyParameter("cash", "" + cashAmount);
            params.addBodyParameter("uname", userName);
            params.addBodyParameter("alipay", alipayAccount);
            params.addBodyParameter("uid", app.getUserIdString());
            HttpHelper.getHttpUtilsNoCache()
                    .send(HttpRequest.HttpMethod.POST, "http://api.app.example/api/withdraw.html", params, new WithdrawCallback(this));
        }
    }

    final void showFailure(String error) {
        loadingView.setVisibility(View.GONE);
        statusImage.setBackgroundResource(R.drawable.icon_earn_tixian_fail);
        desc1Text.setText("抱歉,提交失败");
        // An empty server message falls back to a generic unknown-error reason.
        if ( !TextUtils.isEmpty(error) ) {
            desc2Text.setText("失败原因: " + error);
        } else {
            desc2Text.setText("失败原因: 未知错误!");
        }
        // The button now reads as a retry, and ResultClickListener resends because succeeded is
        // still false.
        doneButton.setText("重试");
    }

    final void showSuccess(String date, double balance) {
        succeeded = true;
        loadingView.setVisibility(View.GONE);
        statusImage.setBackgroundResource(R.drawable.icon_earn_tixian_success);
        desc1Text.setText("恭喜,提现申请已提交");
        doneButton.setText("完成");
        // When the server gives no pay time, the page shows a default arrival of within a week.
        if ( TextUtils.isEmpty(date) ) {
            desc2Text.setText("预计到账时间: 一周内");
        } else {
            desc2Text.setText("预计到账时间: " + date);
        }
        /* 更新余额*/
        AppApplication app = AppApplication.getInstance() ;
        UserInfos user = app.getUserInfo() ;
        if ( user != null ) {
            // A missing or unparsable local cash string is treated as 0.
            double myCash = 0d;
            try {
                myCash = Double.parseDouble(user.getCash());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // A server balance not above the local one is stored as is; for example, server 70
            // with local 100 stores 70.0. Otherwise the amount is subtracted locally: local 100
            // with amount 30 stores 70.0, while local 20 gives -10, which is stored as 0.0.
            if ( balance <= myCash ) {
                user.setCash("" + balance);
            } else {
                double cashNeedToMinus = myCash - (double) cashAmount;
                if ( cashNeedToMinus >= 0 ) {
                    user.setCash("" + cashNeedToMinus);
                } else {
                    user.setCash("0.0");
                }
            }
            if ( !TextUtils.isEmpty(user.getCash()) ) {
                // Also persisted under the cash preference key, so the new balance outlives the
                // in-memory user object.
                UserInfoStore.saveSharePf("cash", user.getCash());
            }
        }
    }
	
	@Override
	public void onBackPressed() {
	    // Only a successful submission reports RESULT_OK, and that result makes WeizCashActivity
	    // refresh its balance text.
	    if ( succeeded ) {
	        setResult(Activity.RESULT_OK);
        }
		super.onBackPressed();
	}
	
}
