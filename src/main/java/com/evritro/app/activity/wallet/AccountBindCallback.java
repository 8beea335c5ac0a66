/*
 * Handles the reply to the account bind request: closes the loading dialog, shows the text that
 * NumberBound extracts from the reply, and closes the screen when the activity reports the bind as
 * saved.
 */
package com.evritro.app.activity.wallet;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadingDialog;

/**
 * 绑定/修改支付宝账号: accountbinde.php {error, res | msg}
 */
class AccountBindCallback extends RequestCallBack<String> {

    final NumberBound   activity;
    final LoadingDialog dialog;

    AccountBindCallback(NumberBound activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        dialog.dismiss();
        // bindSaved is read only after parseBindResponse has run on this reply.
        ToastUtil.makeText(activity.parseBindResponse(response.result));
        if (activity.bindSaved) {
            activity.finish();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dialog.dismiss();
        // A network failure keeps the screen open so the user can submit again.
        ToastUtil.makeText("提交失败,请检查网络");
    }
}
