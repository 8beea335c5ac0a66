/*
 * On a background thread, clears three cache directories through FileUtils and then sends an empty
 * message so the handler can update the screen.
 */
package com.evritro.app;

import android.os.Handler;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.FileUtils;

import java.io.File;

class ClearCacheThread extends Thread {
    final ClearCacheDialogListener parent;
    final Handler handler;

    ClearCacheThread(ClearCacheDialogListener parent, Handler handler) {
        this.parent = parent;
        this.handler = handler;
    }

    @Override
    public void run() {
        FileUtils.clearCache(new File(AppConfig.appExternalDir + AppConfig.fileSeparator + "zhuanqianbaoku"));
        FileUtils.clearCache(FileUtils.getOffLineFile());
        FileUtils.clearCache(FileUtils.getShareCacheFile());
        // Sent only after all three clear calls return, so the label resets once the work is done;
        // ClearCacheHandler ignores the what value 0.
        handler.sendEmptyMessage(0);
    }
}
