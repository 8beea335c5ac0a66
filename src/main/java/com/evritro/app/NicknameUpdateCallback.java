/*
 * Parses the reply to the nickname POST sent by NicknameSaveClickListener. When its error field is
 * "0", the returned nickname is stored on the application's user info and shown in the activity's
 * nicknameView. Otherwise the server's msg, or an update-failed text, is shown.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameUpdateCallback extends RequestCallBack<String> {
    final NicknameSaveClickListener parent;
    final String nickname;

    NicknameUpdateCallback(NicknameSaveClickListener parent, String nickname) {
        this.parent = parent;
        this.nickname = nickname;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        ToastUtil.showText(parent.activity.getString(R.string.net_error));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // errorCode starts as "1", so a body that is not JSON at all ends in the failure branch.
        String errorCode = "1";
        String resultNickname = nickname;
        String resultMsg = "";
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            errorCode = json.getString("error");
            // Fields are read in order. If error is "0" but nickname is missing, the exception
            // comes after errorCode is set, so the success branch still runs with the nickname the
            // user typed.
            resultNickname = json.getString("nickname");
            if (json.has("msg")) {
                resultMsg = json.getString("msg");
            }
        } catch (JSONException e) {
            // This failure text replaces any msg already read, but it is shown only when errorCode
            // is not "0".
            resultMsg = parent.activity.getResources().getString(R.string.userinfoactivity_updatefail);
            e.printStackTrace();
        }
        if ("0".equals(errorCode)) {
            ToastUtil.makeText(parent.activity.getResources().getString(R.string.userinfoactivity_uptateok));
            AppApplication.getInstance().getUserInfo().setNickname(resultNickname);
            parent.activity.nicknameView.setText(resultNickname);
        } else {
            ToastUtil.makeText(resultMsg);
        }
    }
}
