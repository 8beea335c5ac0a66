/*
 * Clears the saved article draft on a background thread by writing empty strings to the title and
 * content keys in the app's private config preferences, the same keys that SaveDraftThread fills.
 */
package com.evritro.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;

class ClearDraftThread extends Thread {
    final SendArticleActivity activity;

    ClearDraftThread(SendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(AppConfig.sendArticleTitleKey, "");
        editor.putString(AppConfig.sendArticleContentKey, "");
        // commit() blocks until the write is done, which keeps it off the UI thread when the
        // thread is started with start().
        editor.commit();
    }
}
