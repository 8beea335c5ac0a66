/*
 * Unpacks a RequestBean from a main-thread Message and calls its AesKeyCallback, choosing
 * onSuccess or onError by the message's what code.
 */
package com.evritro.app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.bean.RequestBean;
import com.evritro.app.callback.AesKeyCallback;

/**
 * Hands a delayed result (HttpHelper.deliverSuccess/deliverError) to its listener on the main
 * thread. what 0 = success, 1 = error, as in HttpHelper.
 */
final class HttpHelperHandler extends Handler {
	final HttpHelper owner;

	HttpHelperHandler(HttpHelper owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message with no bean or no listener is dropped, as is any what code other than 0 or 1.
		RequestBean bean = (RequestBean) msg.obj;
		AesKeyCallback listener = bean == null ? null : bean.getListener();
		if (listener == null) {
			return;
		}
		if (msg.what == 0) {
			listener.onSuccess(bean.getRequest());
		} else if (msg.what == 1) {
			// The exception gets code 0 and the request string as its message, and the same string
			// is passed again as the second argument.
			listener.onError(new HttpException(0, bean.getRequest()), bean.getRequest());
		}
	}
}
