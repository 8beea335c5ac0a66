/*
 * Shows the current user's exchange history as a paged list, posting the user id and page number
 * and leaving the reply to ConvertDetailCallback.
 */
package com.norrano.news.activity.wallet;

import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseListActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.bean.WalletExchangeItem;

/**
 * 钱包中的兑换明细
 *
 */
public class ConvertDetail extends BaseListActivity<WalletExchangeItem> {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {

	}

	@Override
	protected void initParams() {
		tag = "兑换明细";
	}
	
	@Override
	protected void loadData(boolean onPull) {

		final String	userIdKey		= "userid";
		final String	pageKey			= "page";
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		// Without a logged-in user no request is sent; showPage(1, ...) receives the message
		// instead.
		if (null == userInfo) {
			showPage(1, "没有拿到您的用户id,请重新登录");
			return;
		}
		
		RequestParams params = new RequestParams();

		params.addBodyParameter(userIdKey, userInfo.getId());
		// pageIndex comes from BaseListActivity and is sent as text, so 2 becomes "2".
		params.addBodyParameter(pageKey, pageIndex + "");

		// onPull is passed through unchanged to ConvertDetailCallback.
		httpUtils.send(HttpMethod.POST,
				"http://api.newsapp.example/api/app/exchangedetails.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
				params, new ConvertDetailCallback(this, onPull));
	}
}
