/*
 * Shows a paged list of exchange records on top of BaseListActivity. loadData posts the user id
 * and the inherited pageIndex to the details endpoint and passes the loadmore flag to
 * ConvertDetailCallback. Tapping an item does nothing.
 */
package com.evritro.app.activity.wallet;

import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseListActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.bean.WalletExchangeItem;

/**
 * 兑换明细
 *
 */
public class ConvertDetail extends BaseListActivity<WalletExchangeItem> {

    /**
     * tag is the label used by the base list activity for this page.
     */
    @Override
    protected void initParams() {
        tag = "兑换明细";
    }

    @Override
    protected void loadData(final boolean loadmore) {
        UserInfos userInfo = AppApplication.getInstance().getUserInfo();
        if(userInfo==null){
            // Without user info no request is sent; page state 1 is shown with a message asking
            // the user to log in again.
            showPageState(1, "没有拿到您的用户id,请重新登录");
        }else{
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userInfo.getId());
            // pageIndex belongs to the base class and is sent as text, so page 2 is sent as "2".
            params.addBodyParameter("page", ""+pageIndex);

            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.app.example/api/app/exchangedetails.php?plat=android&proct=tiantiantansuo_app&apiCode=4", params, new ConvertDetailCallback(this, loadmore));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {}
}
