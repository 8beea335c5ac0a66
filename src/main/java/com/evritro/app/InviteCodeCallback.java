/*
 * Drives the invite-code area of InviteActivity through one request. onStart shows the progress
 * indicator, hides the code view and disables the invite button. Each later callback hides the
 * progress and shows the code view again. Only a reply with "error" equal to "0" and a non-empty
 * verify_code puts the code on screen, locks the code view and enables the button with its focused
 * background. Every other outcome shows one of three message strings and leaves the button
 * disabled.
 */
package com.evritro.app;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class InviteCodeCallback extends RequestCallBack<String> {

    final InviteActivity inviteActivity;

    InviteCodeCallback(InviteActivity inviteActivity) {
        super();
        this.inviteActivity = inviteActivity;
    }

    @Override
    public void onStart() {
        inviteActivity.loadProgress.setVisibility(View.VISIBLE);
        inviteActivity.inviteCodeView.setVisibility(View.GONE);
        inviteActivity.inviteButton.setEnabled(false);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        inviteActivity.loadProgress.setVisibility(View.GONE);
        inviteActivity.inviteCodeView.setVisibility(View.VISIBLE);
        // On a network failure the button stays disabled; the default invite-code text and a
        // network toast are shown.
        inviteActivity.inviteCodeView.setText(AppApplication.getInstance().getString(R.string.inviteactivity_yqcode));
        ToastUtil.showText(AppApplication.getInstance().getString(R.string.advertorialdetailsactivity_network));
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        inviteActivity.loadProgress.setVisibility(View.GONE);
        inviteActivity.inviteCodeView.setVisibility(View.VISIBLE);
        try {
            JSONObject object = new JSONObject(stringResponseInfo.result);
            if ("0".equals(object.getString("error"))) {
                String code = object.getString("verify_code");
                // A missing verify_code makes getString throw and lands in the catch below, so
                // this check only catches an empty value, which gets the failure text.
                if (code != null && !"".equals(code)) {
                    inviteActivity.inviteCodeView.setText(code);
                    inviteActivity.inviteCodeView.setEnabled(false);
                    inviteActivity.inviteButton.setEnabled(true);
                    inviteActivity.inviteButton.setBackgroundResource(R.drawable.weixin_fouce_select);
                } else {
                    inviteActivity.inviteCodeView.setText(AppApplication.getInstance().getString(R.string.inviteactivity_yqcodefail));
                }
            } else {
                // Any "error" other than "0" falls back to the default invite-code text.
                inviteActivity.inviteCodeView.setText(AppApplication.getInstance().getString(R.string.inviteactivity_yqcode));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or a missing field shows the third text.
            inviteActivity.inviteCodeView.setText(AppApplication.getInstance().getString(R.string.inviteactivity_yqcodeno));
        }
    }
}
