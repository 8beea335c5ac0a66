/*
 * Handles the reply to a phone verification request; progress is shown on start and dismissed on
 * both outcomes. On error "0" it shows either the level-up dialog or the task reward dialog and
 * saves the phone number. It then copies the new task flag, points, gold, level and rank into the
 * shared user info and persists it. Otherwise it toasts the server data or a no-network message.
 */
package com.evritro.app;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.CommentResult;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.util.ToastUtil;

class PhoneAttestationCallback extends RequestCallBack<String> {

    final PhoneAttestation attestation;

    PhoneAttestationCallback(PhoneAttestation attestation) {
        this.attestation = attestation;
    }

    @Override
    public void onStart() {
        attestation.showProgress();
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        attestation.dismissProgress();
        ToastUtil.showText(attestation.getResources().getString(
                R.string.phoneattestation_ycnetwork));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        attestation.dismissProgress();
        CommentResult shareResult = null;
        try {
            shareResult = JSONObject.parseObject(responseInfo.result,
                    CommentResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareResult != null && shareResult.getError().equals("0")) {

            // An is_upgrade of "1" shows only the level-up dialog; any other value shows the
            // reward dialog with score and gold.
            if (shareResult.getIs_upgrade().equals("1")) {
                DialogUtils.showUpgrade(attestation, shareResult.getLevel());
            } else {
                DialogUtils.showTaskDialog(attestation,
                        shareResult.getScore(), shareResult.getGold(), "认证手机号");
            }

            attestation.savePhoneNumber();

            UserInfos infos = AppApplication.getInstance().getUserInfo();
            // Setting the mobile status to 1 marks the phone task done on the in-memory user,
            // which the save below persists.
            infos.getMyTask().setMobile_stat(1);
            infos.setIntegral(shareResult.getScore_count());
            infos.setGold(shareResult.getGold_count());
            infos.setLevel(shareResult.getLevel());
            infos.setMilitaryRank(shareResult.getMilitaryRank());
            // Saved after all fields are updated so the stored preferences match the in-memory
            // user.
            UserInfoStore
                    .saveUserInfo(attestation.getSharedPreferences("useInfo",
                            Context.MODE_PRIVATE), infos, null, false);
        } else {
            if (shareResult != null) {
                // On a server error the data field carries the message text that is shown.
                ToastUtil.makeText(shareResult.getData());
            } else {
                ToastUtil.showText(attestation.getResources().getString(
                        R.string.newsfragment_nonetwork));
            }
        }

    }
}
