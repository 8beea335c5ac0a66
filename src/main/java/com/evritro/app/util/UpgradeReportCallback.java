/*
 * Receives the outcome of the version report sent by InstallClickListener. Success and failure are
 * both ignored, so installation goes ahead whatever the server answers.
 */
package com.evritro.app.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UpgradeReportCallback extends RequestCallBack<String>
{
	final InstallClickListener clickListener;

	UpgradeReportCallback(InstallClickListener listener){

		clickListener = listener;
	}

	@Override
	public void onFailure(HttpException error, String msg)
	{
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{

	}
}
