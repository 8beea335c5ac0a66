/*
 * Finishes installing a downloaded app, taking its display name and file path from the intent
 * extras "name" and "target". When AppConfig.pendingCode is 2, it clears the two download
 * notifications and opens the install dialog at once. Otherwise it shows a cancelable progress
 * dialog and posts message 0 to FixAppHandler after 100 ms.
 */
package com.evritro.app;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.DownloadManager;
import com.evritro.app.util.FileUtils;

import java.io.File;

public class FixAppActivity extends BaseActivity {

	private String targetPath;
	private String appName;
	ProgressDialog progressDialog ;
	 Handler   handler ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fixapp);
		setNeedBackGesture(true);
		TextView titleTv = (TextView) findViewById(R.id.page_head_title);
		titleTv.setText(getResources().getString(R.string.fixappactivity_appinstall));
		progressDialog= new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.fixappactivity_begininstall));
		handler=new FixAppHandler(this);
		appName = getIntent().getStringExtra("name");
		targetPath = getIntent().getStringExtra("target");
		if (AppConfig.pendingCode == 2) {
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Both the notification id and the context id from DownloadManager are cancelled, so
			// neither download notice remains.
			nm.cancel(DownloadManager.notifyId);
			nm.cancel(DownloadManager.context);
			showInstallDialog();
		} else {
			progressDialog.show();
			progressDialog.setCancelable(true);
			handler.sendEmptyMessageDelayed(0, 100);
		}

	}
	
	final void showInstallDialog() {
		try {
			// A missing "target" extra makes File throw; that error, like any install failure, is
			// only printed.
			File file = new File(targetPath);
			FileUtils.installAppDiaLog(this, appName, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
