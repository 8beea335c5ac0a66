/*
 * Handles the request that fetches a verification code for WeixinFocusOnActivity. At start the
 * hint is hidden and the loading and tip views shown; both outcomes swap hint and loading back.
 * With error "0", a present verify_code is displayed and the action button enabled, while a
 * missing code disables the button and shows a hint instead. Any other error sets wx to 1 on the
 * user's MyTask and puts the hint and button into a fixed, disabled follow_token3 state.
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

// 关注公众号
class WeixinFocusOnCallback extends RequestCallBack<String> {
    final WeixinFocusOnActivity activity;

    WeixinFocusOnCallback(WeixinFocusOnActivity weixinFocusOnActivity) {
        activity = weixinFocusOnActivity;
    }

    @Override
    public void onStart() {
        // These literals are the View constants: 8 is GONE and 0 is VISIBLE.
        activity.hintText.setVisibility(8);

        activity.loadingView.setVisibility(0);
        activity.tipView.setVisibility(0);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.hintText.setVisibility(0);
        activity.loadingView.setVisibility(8);

        ToastUtil.showText(AppApplication.getInstance().getString(R.string.newsfragment_nonetwork));

        activity.tipView.setVisibility(8);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.hintText.setVisibility(0);
        activity.loadingView.setVisibility(8);
        try {
            JSONObject jsonObj = new JSONObject(responseInfo.result);
            // org.json getString throws JSONException when error or verify_code is absent, which
            // lands in the catch below.
            String error = jsonObj.getString("error");
            if ("0".equals(error)) {
                String verifycode = jsonObj.getString("verify_code");
                // getString returns a JSON null as the text "null", so that string counts as no
                // code, alongside null and empty.
                if (verifycode == null || "".equals(verifycode) || "null".equals(verifycode)) {
                    activity.hintText.setText(AppApplication.getInstance().getString(R.string.inviteactivity_yqcode));
                    activity.actionButton.setEnabled(false);
                } else {
                    activity.verifyCodeText.setText(verifycode);
                    activity.verifyCodeText.setVisibility(View.VISIBLE);
                    activity.hintText.setText(AppApplication.getInstance().getString(R.string.weixinfocusonactivity_fzcode));
                    activity.actionButton.setEnabled(true);
                }
            } else {
                AppApplication.getInstance().getUserInfo().getMyTask().setWx(1);
                activity.hintText.setText(activity.getResources().getString(R.string.follow_token3));
                activity.hintText.setEnabled(false);
                activity.tipView.setVisibility(8);

                activity.actionButton.setText(activity.getResources().getString(R.string.follow_token3));
                activity.actionButton.setTextColor(activity.getResources().getColor(R.color.app_bule));
                activity.actionButton.setEnabled(false);
                activity.actionButton.setBackgroundResource(R.drawable.weixin_focus_no);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key shows the inviteactivity_yqcodeno text and hides the
            // tip; the action button keeps its earlier state.
            activity.hintText.setText(AppApplication.getInstance().getString(R.string.inviteactivity_yqcodeno));

            activity.tipView.setVisibility(8);
            e.printStackTrace();
        }
    }
}
