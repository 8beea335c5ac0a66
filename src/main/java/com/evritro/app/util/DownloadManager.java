/*
 * Shows one progress notification per download id and updates it in place. initNotify builds and
 * keeps a Notification.Builder under the id, and updateProgressNotity reuses that builder to
 * change the text and progress bar. The builder switches to a finished state at 100 %. Tapping the
 * notification opens FixAppActivity with the app name and saved file path.
 */
package com.evritro.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import com.evritro.app.FixAppActivity;

/**
 * 下载进度通知栏. Each download gets a notification id; the progress bar follows
 * updateProgressNotity and turns into "下载完成" at 100 %.
 */
public class DownloadManager {
	/** id of the notification opened last (cancelled when the downloaded apk is installed) */
	public static int notifyId = 0x1001;
	/** notification id for app downloads started from an App item */
	public static int context = 0x1002;
	private static final String CHANNEL_ID = "download";
	private final Context mContext;
	private final NotificationManager manager;
	/**
	 * Builders are kept by notification id, so updates edit the same notification rather than
	 * posting new ones. Entries are never removed.
	 */
	private final SparseArray<Notification.Builder> builders = new SparseArray<Notification.Builder>();

	public DownloadManager(Context ctx) {
		mContext = ctx;
		manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Android 8 and later require a channel before notifying. Creating one with an existing id
		// leaves it unchanged, so repeated construction is fine.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	/**
	 * 显示下载通知; tapped, it opens the install helper (FixAppActivity) for the saved file.
	 */
	public void initNotify(int id, String appName, String savePath) {
		notifyId = id;
		Intent fixApp = new Intent(mContext, FixAppActivity.class).putExtra("name", appName)
				.putExtra("target", savePath).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(mContext, CHANNEL_ID) : new Notification.Builder(mContext);
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(appName)
				.setContentText("正在下载...")
				.setProgress(100, 0, false)
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(mContext, id, fixApp,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setOnlyAlertOnce(true);
		builders.put(id, builder);
		manager.notify(id, builder.build());
	}

	/**
	 * 更新下载进度
	 */
	public void updateProgressNotity(int id, long current, long total) {
		Notification.Builder builder = builders.get(id);
		// An id never passed to initNotify is ignored.
		if (builder == null) {
			return;
		}
		// The percent is computed in long arithmetic before the cast, so large files do not
		// overflow. For example, 512000 of 2048000 bytes gives 25. A total of 0 or less shows 0.
		int percent = total > 0 ? (int) (current * 100 / total) : 0;
		if (percent >= 100) {
			// At 100 % or more the bar is removed, the icon becomes the done icon, and the
			// notification stops being ongoing, so the user can swipe it away.
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentText("下载完成")
					.setProgress(0, 0, false)
					.setOngoing(false);
		} else {
			builder.setContentText(percent + "%").setProgress(100, percent, false);
		}
		manager.notify(id, builder.build());
	}
}
