/*
 * Receives the completion message from ClearCacheThread on the thread that created it and updates
 * the settings screen: the cache size label is set to "0MB" and a confirmation toast is shown.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.app.AppApplication;
import com.evritro.app.util.ToastUtil;

class ClearCacheHandler extends Handler {
    final ClearCacheDialogListener parent;

    ClearCacheHandler(ClearCacheDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        parent.activity.cacheSizeText.setText("0MB");
        ToastUtil.makeText(AppApplication.getInstance().getString(R.string.userpagefragment_clearcacheyes));
    }
}
