/*
 * Handles the reply to the top-up submit. A network failure and a server error each show a toast,
 * the server error with its own message. Success reads paytime and balance from the data object
 * and passes them to updateRechargeResult.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*提交充值
 * */
class HuaFeiSubmitCallback extends RequestCallBack<String> {
	final HuaFeiActivity activity;

	HuaFeiSubmitCallback(final HuaFeiActivity act) {
		activity = act;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtil.makeText("网络异常,提交失败");
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		JsonResult result = JsonResult.parseJsonObject(arg0.result);
		if (result.noError()) {
			String paytime = "";
			Double balance = 0d;
			// Data that is not valid JSON is only logged, and the result is still reported with an
			// empty paytime and balance 0.
			try {
				JSONObject json = new JSONObject(result.getData());
				paytime = json.optString("paytime", "");
				balance = json.optDouble("balance", 0d);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			activity.updateRechargeResult(paytime, balance);
		} else {
			ToastUtil.makeText(result.getMessage());
		}
	}
}
