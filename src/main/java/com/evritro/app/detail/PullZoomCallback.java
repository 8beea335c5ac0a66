/*
 * Reacts to the end of a pull-to-zoom gesture on the user page by re-fetching user info from the
 * server, but only while a user is logged in; the zoom percentage is ignored.
 */
package com.evritro.app.detail;

import com.evritro.app.app.AppApplication;
import com.evritro.app.view.PullToZoomBase;

class PullZoomCallback implements PullToZoomBase.PullZoomListener {

	final UserPageFragment userPage;

	PullZoomCallback(UserPageFragment fragment) {
		userPage = fragment;
	}

	@Override
	public void onPullZooming(int percent) {

	}

	@Override
	public void onPullZoomEnd() {
		AppApplication instance = AppApplication.getInstance();
		if (instance.isLogin()) {
			userPage.fetchUserInfo();
		}
	}

}
