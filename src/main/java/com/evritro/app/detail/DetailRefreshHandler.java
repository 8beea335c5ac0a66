/*
 * Message handler that ends a detail refresh. For message 1 it shows the loaded page when content
 * is present, or the detail_refresh error text when it is not.
 */
package com.evritro.app.detail;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;

class DetailRefreshHandler extends
			   Handler {

		final NewsDetailFragment detail;

		DetailRefreshHandler(NewsDetailFragment fragment )
		{
			this.detail=fragment;
		}
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled. Every other message is ignored.
			switch (msg.what) {
				case 1:
					if (detail.loadView != null) {
						if (detail.newsContent != null && detail.newsContent.getError()) {
							// Sets loadStopped before showSuccess, and only when newsContent is
							// non-null and getError() is true.
							detail.loadStopped = true;
							detail.loadView.showSuccess();
						} else {
							detail.loadView.showErrorPage(AppApplication.getInstance()
									.getString(R.string.detail_refresh));
						}
					}
					break;

				default:
					break;
			}
 }

}
