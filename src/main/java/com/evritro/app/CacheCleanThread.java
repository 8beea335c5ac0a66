/*
 * Runs off the UI thread to measure the web cache folder and clears it once it passes 50 MB. The
 * folder is created first if it is absent.
 */
package com.evritro.app;

import com.evritro.app.config.AppConfig;
import com.evritro.app.util.FileUtils;

import java.io.File;

class CacheCleanThread extends Thread {

    CacheCleanThread(android.app.Activity activity) {
        this.activity = activity;
    }

    public void run() {
        File savedir = new File(AppConfig.webDir);
        if (savedir != null && !savedir.exists())
            savedir.mkdirs();
        long webSize = 0L;
        webSize = FileUtils.getFolderSize(savedir);
        // Integer division truncates, so 52,428,800 bytes gives 50 and is kept, while 51 MB or
        // more clears the cache.
        long ms = webSize / 1024L / 1024L;
        if (ms > 50L)
            FileUtils.clearCache(savedir);
    }

    private final android.app.Activity activity;
}
