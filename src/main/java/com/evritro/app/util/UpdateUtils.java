/*
 * Update checks, simple dialogs and network-type helpers for the activities. checkVertionAuto
 * sends the upgrade request and leaves the reply to NewVersionHandler. checkVertion reads the
 * installed version code first and passes it to VersionCheckCallback2 along with an UpdateHandler.
 * getNetworkType feeds isLoadImage, which decides whether images load on the current connection.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.view.AppDialog;

public class UpdateUtils {
	/**
	 * The dialog is held in a static field, so each call to creatDiaglog replaces the previous
	 * reference and does not close the earlier dialog.
	 */
	private static Dialog dialog;

	/**
	 * 创建显示自定义内容的对话框
	 * 
	 * @param ctx
	 * @param v
	 */
	public static void creatDiaglog(Context ctx, View v) {
		// The context is cast to Activity, so a non-Activity context throws here. Finishing
		// activities are skipped because showing a dialog on them fails.
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			dialog = new AlertDialog.Builder(ctx).create();
			// The window feature is requested before show, and the content view is set after show,
			// because the window only takes the custom view once it exists.
			dialog.requestWindowFeature(10);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setContentView(v);

		}

	}

	/**
	 * 获取取消的提示框
	 * 
	 * @return
	 */
	public static AlertDialog.Builder getDialog(Activity activity, String title,
			String msg, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Only a cancel button is set; callers add the other buttons to the builder they get back.
		builder.setNegativeButton(R.string.cancle, new CancelClickListener2());
		return builder;
	}

	/** wifi网络 */
	public static final int NETWORK_WIFI = 1;
	/** 手机网络 */
	public static final int NETWORK_MOBILE = 2;

	/**
	 * 获取网络状态
	 * 
	 * @return 无网络返回0，其他返回值定义在本类常量中
	 */
	public static int getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) AppApplication
				.getInstance().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		int netType = 0;
		// No active network returns 0. A type 0 connection counts as mobile only when it has
		// non-empty extra info, and otherwise also returns 0.
		if (networkInfo != null) {
			int nType = networkInfo.getType();
			if (nType == 0) {
				String extro = networkInfo.getExtraInfo();
				if (!LogUtils.isEmpty(extro))
					netType = NETWORK_MOBILE;
			} else if (nType == 1) {
				netType = NETWORK_WIFI;
			}
		}
		return netType;
	}

	/**
	 * 检查更新(自动)
	 * 
	 */
	public static void checkVertionAuto(Activity activity) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		ApiUrls.addPublicParams1(params);
		httpUtils.configTimeout(5000);//5秒
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.app.example/api/upgrade.html", params,
				new NewVersionHandler(activity));
	}

	/**
	 * 检查更新
	 * 
	 */
	public static void checkVertion(Activity activity, boolean isClick) {
		// A one-element array is a holder handed to UpdateHandler; this method never reads it.
		AppDialog[] builderDialog = new AppDialog[1];
		PackageInfo pi = null;
		try {
			pi = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, no request is sent and the check ends silently.
		if (pi != null) {
			int versionCode = pi.versionCode;
			final UpdateHandler handler = new UpdateHandler(activity, isClick,
					builderDialog);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			ApiUrls.addPublicParams1(params);
			httpUtils.configTimeout(5000);//5秒
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.app.example/api/upgrade.html", params,
					new VersionCheckCallback2(isClick, versionCode, handler));
		}
	}

	/**
	 * @return 是否加载图片
	 */
	public static boolean isLoadImage() {
		// Wifi and no network both load images. On mobile, images are skipped only when
		// AppConfig.isWifiMode is set; for example, mobile with isWifiMode true returns false.
		boolean isLoadImg = true;
		int pageState = getNetworkType();
		if (pageState == 1) {
			isLoadImg = true;
		} else if (pageState == 2
				&& AppConfig.isWifiMode) {
			isLoadImg = false;
		} else if (pageState == 2
				&& !AppConfig.isWifiMode) {
			isLoadImg = true;
		}
		return isLoadImg;
	}

}
