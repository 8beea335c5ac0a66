/*
 * Handles the income data response by parsing the text into ShouRuBean. It then either fills the
 * activity or shows the load view's error page.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.bean.ShouRuBean;
import com.evritro.app.callback.AesKeyCallback;

class ShouRuDataCallback extends AesKeyCallback {
	final ShouRuActivity activity;

	ShouRuDataCallback(ShouRuActivity shouRuActivity) {
		activity = shouRuActivity;
	}

	public void onError(HttpException httpexception, String s) {
		activity.loadView.showErrorPage("数据异常,请稍后再试!");
	}

	public void onSuccess(String str) {
		ShouRuBean shouRubean = null;
		try {
			shouRubean = JSONObject.parseObject(str,
					ShouRuBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A parse failure, missing data or a nonzero error code each end on an error page. Only
		// error 0 with data stores it in incomeData, shows it and switches to the success state.
		if (shouRubean == null || shouRubean.getData() == null)
			activity.loadView.showErrorPage("数据异常,请稍后再试!");
		else if (shouRubean.getError() == 0) {
			activity.incomeData = shouRubean.getData();
			activity.showIncome(activity.incomeData);
			activity.loadView.showSuccess();
		} else {
			activity.loadView.showErrorPage(shouRubean.getMessage());
		}
	}
}
