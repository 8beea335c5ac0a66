/*
 * Hides the fragment's share overlay whenever the share popup is dismissed, by any means, so the
 * overlay never stays after the popup closes.
 */
package com.evritro.app.detail;

import android.view.View;
import android.widget.PopupWindow;

class PopupHideListener implements
		PopupWindow.OnDismissListener {
	final NewsDetailFragment detail;

	PopupHideListener(NewsDetailFragment fragment)
	{
		this.detail=fragment;
	}


		@Override
		public void onDismiss() {
			detail.shareOverlay.setVisibility(View.GONE);
		}

	}
