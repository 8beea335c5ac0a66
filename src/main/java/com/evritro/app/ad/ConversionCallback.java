/*
 * Turns the conversion endpoint's HTTP result into AdConfigManager.Callback notifications. The
 * field named callback holds the manager, and downloadCount holds the listener. Only a JSON body
 * whose "ret" is "0" reports success; any other ret, an unparsable body or a transport failure
 * reports an error.
 */
package com.evritro.app.ad;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ConversionCallback extends RequestCallBack<String> {
  final AdConfigManager callback;
  final AdConfigManager.Callback downloadCount;
  ConversionCallback(AdConfigManager manager, AdConfigManager.Callback callback) {
      this.callback = manager;
      downloadCount = callback;
  }

  @Override
  public void onFailure(HttpException error, String msg) {
      callback.notifyFailure(downloadCount);

  }

  @Override
  public void onSuccess(ResponseInfo<String> response) {
      try {
          JSONObject jsonObject = new JSONObject(response.result);
          // Defaults to "", so a missing "ret" key counts as failure.
          String ret = jsonObject.optString("ret", "");
          if (ret != null && ret.equals("0")) {
              callback.notifySuccess(downloadCount);
          } else {
              callback.notifyFailure(downloadCount);
          }
      } catch (JSONException e) {
          callback.notifyFailure(downloadCount);
          return;
      }
  }
}
