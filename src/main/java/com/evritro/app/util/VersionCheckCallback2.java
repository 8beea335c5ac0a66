/*
 * Handles the HTTP response of a version check. It parses the JsonResult, reads its data as an
 * AppVersion with fastjson, and sends the handler a Message. what 0 carries the version when it is
 * newer than currentVersionCode, 1 means it is not newer, and -1 means an error result or no
 * parsable version. A network failure only shows a toast when showErrorToast is set and sends no
 * message.
 */
package com.evritro.app.util;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.AppVersion;

final class VersionCheckCallback2 extends RequestCallBack<String> {
	final boolean showErrorToast;
	final int currentVersionCode;
	final Handler handler;
	
	VersionCheckCallback2(boolean showErrorToast,int currentVersionCode,final Handler handler){
		this.showErrorToast=showErrorToast;
		this.currentVersionCode=currentVersionCode;
		this.handler=handler;
	}
	
	@Override
	public void onFailure(HttpException e, String content) {
		if(showErrorToast){
			ToastUtil.showText(AppApplication.getInstance().getString(R.string.appfileutils_ycnoupdate));
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> t) {
		JsonResult json = JsonResult.parseJsonObject(t.result);
		Message msg = new Message();
		if (json.noError()) {
			AppVersion aVersion=null;
			try{
				aVersion = JSONObject.parseObject(json.getData(),
						AppVersion.class);
			}catch(JSONException json_e){
				json_e.printStackTrace();
			}
			if (aVersion == null) {
				msg.what = -1;
			} else if (aVersion.getVersionCode() > currentVersionCode) {
				msg.what = 0;
				msg.obj = aVersion;
			} else {
				msg.what = 1;
			}
		} else {
			msg.what = -1;
		}
		handler.sendMessage(msg);
	}

}
