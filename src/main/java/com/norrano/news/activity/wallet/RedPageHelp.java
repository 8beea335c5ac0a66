/*
 * Shows the wallet help questions as a list loaded by a POST with no body parameters, with
 * HelpCallback handling the reply and item taps ignored.
 */
package com.norrano.news.activity.wallet;

import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.base.BaseListActivity;
import com.norrano.news.bean.HelpQuestion;

/**
 * 钱包中的帮助
 * 
 */
public class RedPageHelp extends BaseListActivity<HelpQuestion> {


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
	}

	@Override
	protected void initParams() {

		tag = "帮助";	// 因为是帮助页面

	}

	@Override
	protected void loadData(boolean onPull) {

		// No user id or public parameters are added, unlike the other wallet requests.
		httpUtils.send(HttpMethod.POST,
				"http://api.newsapp.example/api/app/helpful.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
				new HelpCallback(this,
				onPull));
	}
}
