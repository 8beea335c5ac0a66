/*
 * Handles the server reply to an address save started from AddressActivity. Both outcomes close
 * the save dialog first. A JSON body whose "error" field is the string "0" counts as success: it
 * stores the address locally and leaves the screen. Any other value only shows a failure toast.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.util.ToastUtil;

import org.json.JSONObject;

class AddressSaveCallback extends RequestCallBack<String> {

    final AddressActivity addressActivity;

    AddressSaveCallback(AddressActivity addressActivity) {
        super();
        this.addressActivity = addressActivity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtil.makeText("没有可用的网络");
        addressActivity.dismissSaveDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
        addressActivity.dismissSaveDialog();
        try {
            JSONObject jsonObject = new JSONObject(stringResponseInfo.result);
            if (jsonObject.getString("error").equals("0")) {
                ToastUtil.makeText("保存成功");
                // The address is saved to prefs before leaving the screen.
                addressActivity.saveAddressToPrefs();
                addressActivity.onBackPressed();
            } else {
                ToastUtil.makeText("保存失败");
            }
        } catch (Exception ex) {
            // A body that isn't JSON or lacks "error" is only logged, and no toast appears; the
            // dialog is already closed.
            ex.printStackTrace();
        }
    }
}
