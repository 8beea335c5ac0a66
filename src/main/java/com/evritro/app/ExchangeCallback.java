/*
 * Handles an exchange request from ExGoodsActivity: a progress indicator shows at start and is
 * dismissed on every outcome, and an accepted JSON reply deducts the item's cost from the stored
 * gold balance.
 */
package com.evritro.app;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.FormBean;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

class ExchangeCallback extends RequestCallBack<String> {
	final ExGoodsActivity activity;

	ExchangeCallback(ExGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		activity.dismissProgress();
		ToastUtil.showText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		activity.dismissProgress();
		activity.hideSoftInput();
		DialogUtils.dismissDialog();
		String content = arg0.result;
		FormBean bean = null;
		try {
			// A parse failure is only printed and leaves bean null, so neither branch below runs.
			bean = JSONObject.parseObject(content, FormBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Success needs error "0" and at least one exchange entry; any other parsed reply shows
		// its integral message instead.
		if (bean != null && bean.getError().equals("0") && bean.getExchange() != null
				&& bean.getExchange().size() != 0) {
			activity.showExchangeSuccess();
			UserInfos userInfo = AppApplication.getInstance().getUserInfo();
			// Gold is kept as a string, so it is parsed, reduced by the first entry's integral and
			// turned back into a string, e.g. "500" minus 120 gives "380", before being saved to
			// the useInfo preferences.
			userInfo.setGold(
					"" + (Integer.parseInt(userInfo.getGold()) - bean.getExchange().get(0).getIntegral()));
			UserInfoStore.saveUserInfo(activity.getSharedPreferences("useInfo", Context.MODE_PRIVATE),
					userInfo, null, false);
		} else if (bean != null) {
			ToastUtil.makeText(bean.getIntegral().getData());
		}
	}
}
