/*
 * Turns version-check result messages into dialogs on the handler's thread. A message with what 0
 * carries an AppVersion and gets an update dialog whose confirm button starts a download. what 1
 * means no newer version exists, and any other value means the check failed. Those two only show a
 * tip when showNoUpdateTip is set. The created dialog is written into dialogs[0], so whoever
 * passed the array can see it.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.App;
import com.evritro.app.bean.AppVersion;
import com.evritro.app.view.AppDialog;

final class UpdateHandler extends Handler {
	
	final boolean showNoUpdateTip;
	
	final Activity activity;
	
	/**
	 * Needs at least one element; every dialog shown here overwrites slot 0.
	 */
	final AppDialog[] dialogs;

	UpdateHandler(final Activity activity,boolean showNoUpdateTip,AppDialog[] dialogs){
		this.activity=activity;
		this.showNoUpdateTip=showNoUpdateTip;
		this.dialogs=dialogs;
	}
	
	@Override
	public void handleMessage(Message msg) {
		final int what = msg.what;
		String message=null;
		AppDialog.Builder builder=new AppDialog.Builder(activity);
		Resources res=activity.getResources();
		switch (what) {
			case 0:
				AppVersion newVersion = (AppVersion) msg.obj;
				builder.setTitle(AppApplication.getInstance().getString(R.string.appHttputils_versionsupdate));
				// Joins the version name and update log between the two resource strings into one
				// message body.
				message=AppApplication.getInstance().getString(R.string.stringutils_newversions)+newVersion.getVersionName()+AppApplication.getInstance().getString(R.string.stringutils_yes)+newVersion.getUpdateLog();
				builder.setMessage(message);
				// The positive slot carries the cancel label and only closes the dialog. The
				// negative slot carries the confirm label and starts the download.
				builder.setPositiveButton(res.getString(R.string.cancle),new CancelClickListener3());
				builder.setNegativeButton(res.getString(R.string.confrim),new DownloadClickListener(newVersion));
				break;
			// Falls through into default on purpose: the message set here survives default's null
			// check. Without showNoUpdateTip, it returns before any dialog is built.
			case 1:
				if(showNoUpdateTip){
					message=AppApplication.getInstance().getString(R.string.appfileutils_zxversions);
				}else{
					return;
				}
			default:
				if(showNoUpdateTip){
					// Message is still null only on the failure path (for example what -1), so the
					// generic failure text is used there.
					if(message==null)message=AppApplication.getInstance().getString(R.string.appfileutils_nogainupdate);
					builder.setTitle(AppApplication.getInstance().getString(R.string.myarcriesactivity_ts));
					builder.setMessage(message);
					builder.setPositiveButton(res.getString(R.string.confrim),new DismissClickListener());
				}else{
					return;
				}
				break;
		}
		// Reached for what 0, or for any other value when showNoUpdateTip is true.
		dialogs[0]=builder.create();
		dialogs[0].show();
	}
	
	private class DownloadClickListener implements OnClickListener{
		final AppVersion newVersion;
		public DownloadClickListener(AppVersion newVersion){
			this.newVersion=newVersion;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			App app = new App(activity);
			// The download is named with the application name followed by the new version name.
			app.setName(AppApplication.getInstance().getString(R.string.app_name)+newVersion.getVersionName());
			app.setApp_url(newVersion.getDownloadUrl());
			app.startDownApp();
		}
		
	}
	
	private class DismissClickListener implements OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			dialog.cancel();
		}
		
	}
	
	private class CancelClickListener3 implements OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			dialog.cancel();
		}
		
	}
}
