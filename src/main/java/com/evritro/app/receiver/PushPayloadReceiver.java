/*
 * Handles push broadcasts according to their integer "action" extra. Action 10001 carries a JSON
 * byte payload, which is parsed into a NewsEntity and shown as a notification that opens
 * DetailsActivity1. Action 10002 carries the client id, after which three tags are set through
 * PushManager. Any other action, or a broadcast without extras, is ignored. showNotification is
 * the only consumer of the parsed entity, and it decides whether anything is shown at all.
 */
package com.evritro.app.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.evritro.app.DetailsActivity1;
import com.evritro.app.R;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.util.LogUtils;

public class PushPayloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            switch (bundle.getInt("action")) {
                case 10001:
                    // A missing payload ends this case without any notification.
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        JsonResult baseBean = JsonResult
                                .parseJsonObject(new String(payload));
                        // Only results that report no error go on, but parsing getData() into a
                        // NewsEntity can still fail below.
                        if (baseBean.noError()) {
                            NewsEntity info = null;
                            // If parseObject throws, info keeps the fresh NewsEntity built just
                            // before it rather than null, and that object still reaches
                            // showNotification, which drops it only when its article id is 0.
                            try {
                                info = new NewsEntity();
                                LogUtils.log("baseBean.getData()---" + baseBean.getData());
                                info = JSONObject.parseObject(baseBean.getData(), NewsEntity.class);
                            } catch (Exception e) {
                                LogUtils.log(e.getMessage());
                                e.printStackTrace();
                            }
                            showNotification(context, info);
                        }
                    }

                    break;
                case 10002:
                    String cid = bundle.getString("clientid");
                    LogUtils.log("个推clientid====" + cid);

                    // The three tags are a fixed name, the version name, and the version code
                    // turned into a string by concatenation; setTag sends all of them in one call.
                    Tag tagarray[] = new Tag[3];
                    Tag tag1 = new Tag();
                    tag1.setName("MEITICHI");
                    tagarray[0] = tag1;
                    Tag tag2 = new Tag();
                    tag2.setName(DeviceUtils.getVersionName());
                    tagarray[1] = tag2;
                    Tag tag3 = new Tag();
                    tag3.setName(DeviceUtils.getVersionCode() + "");
                    tagarray[2] = tag3;

                    PushManager.getInstance().setTag(context, tagarray);
                    break;
                default:
                    break;
            }
        }
    }

    private void showNotification(Context context, NewsEntity info) {
        // A null entity or an article id of 0 shows nothing, because that id is used below as both
        // the request code and the notification id.
        if (info == null || info.getArticle_id() == 0) {
            return;
        }
        LogUtils.log("url----" + info.getSource_url());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setContentTitle(info.getArticle_title());
        mBuilder.setContentText(info.getDescription());
        mBuilder.setSmallIcon(R.drawable.home_meiticon);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setAutoCancel(true);
        Intent intent = new Intent(context, DetailsActivity1.class);
        // The activity is launched from a notification rather than from an activity, so the intent
        // asks for a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("news", info);
        // DetailsActivity1 receives the entity under "news" and the marker "3" under "type".
        intent.putExtra("type", "3");
        // Using the article id as request code keeps one PendingIntent per article;
        // FLAG_UPDATE_CURRENT refreshes its extras if the same article is pushed again; targeting
        // Android 12 and later needs FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, info.getArticle_id(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the article id is also the notification id, a second push of the same article
        // replaces its notification, while pushes of different articles stack.
        manager.notify(info.getArticle_id(), notification);
    }
}
