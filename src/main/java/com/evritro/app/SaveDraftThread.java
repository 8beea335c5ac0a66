/*
 * On a background thread, deletes the image files that SendArticleActivity collected and then
 * stores the current title and content texts as a draft under the same preference keys that
 * ClearDraftThread empties. Both edit fields must exist for the draft to be written.
 */
package com.evritro.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;

import java.io.File;

class SaveDraftThread extends Thread {
    final SendArticleActivity activity;

    SaveDraftThread(SendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // delete the cached image files, then store title and content as a draft
        if (activity.imageFiles != null && activity.imageFiles.size() > 0) {
            for (int i = 0; i < activity.imageFiles.size(); i++) {
                File file = activity.imageFiles.get(i);
                if (file != null && file.exists())
                    file.delete();
            }
        }
        // Runs whether or not the loop above did, so imageFiles must not be null when this thread
        // starts.
        activity.imageFiles.clear();
        // If either edit field is missing, nothing is written and any earlier draft stays as it
        // was.
        if (activity.titleEdit != null && activity.contentEdit != null) {
            String curTitle = activity.titleEdit.getText().toString();
            String curContent = activity.contentEdit.getText().toString();
            SharedPreferences sharedPreferences = AppApplication.getInstance().getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(AppConfig.sendArticleTitleKey, curTitle);
            editor.putString(AppConfig.sendArticleContentKey, curContent);
            // commit() writes synchronously, which is acceptable here because run() is meant for a
            // background thread.
            editor.commit();
        }

    }
}
