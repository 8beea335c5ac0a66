/*
 * Handles the reply to publishing an article from SendArticleActivity. The given progress dialog
 * is shown when the request starts and cancelled on either outcome. On success, the cached image
 * files are deleted before the reply is even read. The reply is then parsed as SendArticalResult:
 * error "0" closes the screen with a slide-down animation, and returns the result to the caller
 * when it carries a thread. A non-zero error shows the server message, and an unparsable reply
 * shows a fixed error string.
 */
package com.evritro.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.bean.SendArticalResult;
import com.evritro.app.util.ToastUtil;

import java.io.File;

class SendArticleCallback extends RequestCallBack<String> {
    final SendArticleActivity activity;
    final ProgressDialog dialog;

    SendArticleCallback(SendArticleActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        if (dialog != null)
            dialog.show();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (dialog != null)
            dialog.cancel();
        ToastUtil.showText("请求失败，请稍后重试");
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        // Deletion happens before the result is checked, so the images are gone even when the
        // server rejects the article.
        if (activity.imageFiles != null && activity.imageFiles.size() > 0) {
            for (int i = 0; i < activity.imageFiles.size(); i++) {
                File file = activity.imageFiles.get(i);
                if (file != null && file.exists())
                    file.delete();
            }
        }
        activity.imageFiles.clear();
        if (dialog != null)
            dialog.cancel();
        SendArticalResult sendArticalResult = null;
        try {
            sendArticalResult = JSONObject.parseObject(response.result, SendArticalResult.class);

        } catch (Exception e) {
            sendArticalResult = null;
            e.printStackTrace();
        }

        if (null != sendArticalResult && sendArticalResult.getError().equals("0")) {
            // Set only when the server accepts the article.
            activity.saveDraftOnExit = true;
            ToastUtil.makeText(sendArticalResult.getMsg());
            // Without a thread, the screen simply closes; with one, the whole result is handed
            // back as the "sendArticl" extra with RESULT_OK before closing.
            if (sendArticalResult.getThread() == null) {
                AppManager.getAppManager().finishActivity();
                // A 0 enter animation and a slide-out to the bottom for this screen.
                activity.overridePendingTransition(0, R.anim.translate_slide_out_bottom);
            } else {
                Intent intent = new Intent(activity.currentActivity, CircleActivity.class);
                intent.putExtra("sendArticl", sendArticalResult);
                // setResult must come before finishing, because a result set after finish() is not
                // delivered to the caller.
                activity.setResult(Activity.RESULT_OK, intent);//发表成功,
                AppManager.getAppManager().finishActivity();
                activity.overridePendingTransition(0, R.anim.translate_slide_out_bottom);
            }


        } else if (null != sendArticalResult) {
            ToastUtil.makeText(sendArticalResult.getMsg());
        } else ToastUtil.showText(AppApplication.getInstance().getString(R.string.sendarticleactivity_themeno));
    }
}
