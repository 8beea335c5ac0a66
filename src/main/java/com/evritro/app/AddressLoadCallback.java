/*
 * Handles the reply to the request that loads the saved delivery address for AddressActivity. Both
 * outcomes close the loading dialog. An error code of "0" copies name, tel and address into the
 * activity's edit fields and saves them to prefs, while any other code blanks the three fields.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.util.ToastUtil;

import org.json.JSONObject;

/**
 * 
 * 加载收货地址
 * 
 */
class AddressLoadCallback extends RequestCallBack<String> {
	final AddressActivity activity;

	AddressLoadCallback(final AddressActivity act) {
		activity = act;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtil.makeText("没有可用的网络");
		activity.dismissLoadDialog();
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		activity.dismissLoadDialog();
		JSONObject json;
		try {
			json = new JSONObject(arg0.result);
			// Only the exact string "0" counts as success. A missing error key or an unparsable
			// body throws, and the exception is only logged, so the fields stay as they were.
			if (json.getString("error").equals("0")) {
				// An empty or missing name leaves all fields and the saved prefs untouched, even when tel
				// or address exist.
				if (!json.optString("name", "").equals("")) {
					activity.nameEdit.setText(json.optString("name", ""));
					activity.phoneEdit.setText(json.optString("tel", ""));
					activity.addressEdit.setText(json.optString("address", ""));
					activity.saveAddressToPrefs();
				}
			} else {
				activity.nameEdit.setText("");
				activity.phoneEdit.setText("");
				activity.addressEdit.setText("");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
