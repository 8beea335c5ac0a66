/*
 * Confirms deletion of one forum thread. On dialog click it dismisses the dialog and sends a GET
 * with the thread id and current user id through the activity's shared HTTP client, and
 * ForumDeleteCallback applies the outcome.
 */
package com.evritro.app;

import android.content.DialogInterface;

import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.ForumEntity;

class ForumDeleteListener implements DialogInterface.OnClickListener {

    final MyArcriesActivity activity;
    final ForumEntity entity;

    ForumDeleteListener(MyArcriesActivity activity, ForumEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Stays empty when no user info exists, so the request is still sent with a blank uid.
        String userId = "";
        if (AppApplication.getInstance().getUserInfo() != null)
            userId = AppApplication.getInstance().getCurrentUserId();
        String url = String.format(
                "http://bbs.forum.example/api/2.0.3/delete_thread.php?tid=%d"
                        + "&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4",
                entity.getTid(), userId);
        // Passes itself so the callback can reach both the activity and the entity to remove.
        activity.httpClient.send(HttpRequest.HttpMethod.GET,
                url, new ForumDeleteCallback(this));
    }
}
