/*
 * Downloads a file from the "url" extra into the app download folder under the name given by the
 * "name" extra. Any name that resolves outside that folder is refused, and the service stops
 * before a request is made. sendNotification posts a "downloading" notification and sets the
 * shared download state to -1. onDownloadComplete sets that state to 1 on failure and stops the
 * service in either case. Binding is not supported.
 */
package com.evritro.app.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.HttpUtils;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;

import java.io.File;
import java.io.IOException;

public class DownAppService extends Service {

    private String fileName;
    private String url;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    private Intent notificationIntent;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no name or URL, so this start request is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        fileName = intent.getStringExtra("name");//文件名
        url = intent.getStringExtra("url");//下载地址

        // The target is built by plain string concatenation, so downloadDir and appDownloadSubDir
        // must end with their own separators.
        String baseDir = AppConfig.downloadDir + AppConfig.appDownloadSubDir;
        String target = baseDir + fileName;
        // A name such as "../x.apk" resolves above baseDir and is rejected here; the service then
        // stops without downloading.
        if (!isInsideDir(baseDir, target)) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils
                .download(url, target, true, true,
                        new AppDownloadCallback(this));
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * so that "/data/dl2/a" does not pass as inside "/data/dl". A path equal to dir itself fails,
     * and any IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String resolved = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return resolved.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 发送通知
     */
    public void sendNotification() {
        //通知栏上事件处理
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder
                .setContentTitle(
                        AppApplication.getInstance().getString(
                                R.string.notification_download_apk)
                                + fileName)
                .setContentText(
                        AppApplication.getInstance().getString(
                                R.string.notification_downing))
                .setSmallIcon(R.drawable.home_meiticon)
                .setWhen(System.currentTimeMillis());
        notificationIntent = new Intent();//点击该通知后要跳转的Activity
        notificationIntent.setAction("com.norrano.news.app.fixapp");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntent.putExtra("name", fileName);

        // This is written each time the notification is posted; onDownloadComplete overwrites it
        // only on failure, so a successful download leaves it at -1.
        AppConfig.downloadState = -1;
        // With request code 0 and FLAG_ONE_SHOT, this pending intent can fire at most once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(contentIntent);
        // The fixed id 1100 makes repeated calls replace a single notification.
        notificationManager.notify(1100, notificationBuilder.build());
    }

    final void onDownloadComplete(boolean isSuccess) {
        if (!isSuccess) {
            AppConfig.downloadState = 1;
        }
        // The service stops whether or not the download succeeded.
        DownAppService.this.stopSelf();
    }
}
