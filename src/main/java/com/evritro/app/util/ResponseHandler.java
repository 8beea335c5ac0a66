/*
 * Runs on the Looper of the thread that built its RequestSender and turns each delayed RequestBean
 * into a listener call: what 0 gives onSuccess with the body, and what 1 gives onError with a new
 * HttpException and the stored error text.
 */
package com.evritro.app.util;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.bean.RequestBean;
import com.evritro.app.callback.AesKeyCallback;

class ResponseHandler extends Handler {

     final RequestSender owner;

     ResponseHandler(RequestSender owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        RequestBean bean = (RequestBean) msg.obj;
        AesKeyCallback listener = bean.getListener();
        // Any other what value is ignored.
        switch (msg.what) {
            case 0:
                if (listener != null) {
                    if (bean == null) {
                        listener.onError(new HttpException(), "没加载下来");
                    }
                    else {
                        listener.onSuccess(bean.getRequest());
                    }
                }
                break;
            case 1:

                if (listener != null) {
                    if (bean == null) {
                        listener.onError(new HttpException(), "没加载下来");
                    }
                    else {
                        // The original xUtils exception is not kept; only its text reaches the
                        // listener, as msg.
                        listener.onError(new HttpException(), bean.getRequest());
                    }
                }
                break;
        }
    }

}
