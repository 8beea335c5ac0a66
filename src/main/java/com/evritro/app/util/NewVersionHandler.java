/*
 * Handles the reply to the automatic update check from UpdateUtils.checkVertionAuto. It parses the
 * JSON envelope, reads an AppVersion from its data, and compares the server version code with the
 * installed one. When the server version is higher, it names the download after the app name plus
 * the version name and starts it through App. Any failure along the way ends silently, so no
 * message is shown.
 */
package com.evritro.app.util;

import android.app.Activity;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.App;
import com.evritro.app.bean.AppVersion;
import com.evritro.app.base.JsonResult;
import com.evritro.app.config.DeviceUtils;

final class NewVersionHandler extends RequestCallBack<String> {
	final Activity activity;
	
	NewVersionHandler(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The automatic check ignores network failures, so a failed background check never shows
	 * anything.
	 */
	@Override
	public void onFailure(HttpException error, String msg)
	{
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		
		JsonResult jsonResult = JsonResult.parseJsonObject(
				responseInfo.result);
		// Only replies with no error go on; a data payload that fails to parse leaves versionBean
		// null and stops there.
		if(jsonResult.noError())
		{
			AppVersion versionBean =null;
			try{
				versionBean = JSONObject.parseObject(jsonResult.getData(), AppVersion.class);
			}catch(JSONException e){
				e.printStackTrace();
			}
			if (versionBean != null) {
				int curVerCode = versionBean.getVersionCode();
				// Only a strictly higher code starts an update: a server code of 12 against an
				// installed 11 downloads, and 11 against 11 does nothing.
				if (curVerCode > DeviceUtils.getVersionCode()) {
					App app = new App(activity);
					String appName = AppApplication.getInstance().getString(R.string.app_name) + versionBean.getVersionName();
					app.setName(appName);
					String appUrl = versionBean.getDownloadUrl();
					app.setApp_url(appUrl);
					app.startDownApp();
				}
			}
		}
	}
}
