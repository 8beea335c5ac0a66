/*
 * Receives the result of the share-count POST sent by ShareStats.writeShareCount and only logs it;
 * neither outcome is shown to the user or retried.
 */
package com.evritro.app.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class ShareCountCallback extends RequestCallBack<String> {

    @Override
    public void onFailure(HttpException error, String msg) {
    	LogUtils.log("onFailure==arg1=="+msg+"arg0=="+error);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    	LogUtils.log("请求成功arg0==="+responseInfo.result);
    }

}
