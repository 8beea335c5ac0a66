/*
 * Loads the user's name, address and phone for UserInfoActivity. A JSON reply with error "0" and a
 * non-empty name fills those three activity fields, shows the address and saves all three. Every
 * other outcome falls back to activity.showSavedAddress.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class ProfileInfoCallback extends RequestCallBack<String> {
    final UserInfoActivity activity;

    ProfileInfoCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        activity.showSavedAddress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            JSONObject json = new JSONObject(response.result);
            if (json.getString("error").equals("0")) {
                activity.name = json.getString("name");
                // An empty name counts as no data; activity.name has already been overwritten with
                // it before the fallback runs.
                if (activity.name == null || activity.name.equals("")) {
                    activity.showSavedAddress();
                } else {
                    activity.address = json.getString("address");
                    // The phone is read from the tel key. A missing address or tel key throws and
                    // ends in the catch fallback.
                    activity.phone = json.getString("tel");
                    activity.addressView.setText(activity.address);
                    activity.saveAddressInfo(activity.name, activity.phone, activity.address);
                }
            } else {
                activity.showSavedAddress();
            }
        } catch (Exception e) {
            activity.showSavedAddress();
        }
    }
}
