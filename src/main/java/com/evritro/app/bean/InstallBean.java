/*
 * Answers whether a package is installed by asking the application's package manager for that
 * package's info.
 */
package com.evritro.app.bean;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evritro.app.app.AppApplication;

/**
 * 查询某个包名的应用是否已安装
 */
public class InstallBean {

	private String packageName;

	public InstallBean(String packageName) {
		this.packageName = packageName;
	}

	public boolean isinstall() {
		// A null or empty name counts as not installed, without any lookup.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// Flag 0 asks only for basic info. A missing package throws NameNotFoundException,
			// which is turned into false below.
			AppApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
