package com.evritro.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evritro.app.R;

/**
 * Keeps the load-state tags that NewsListAdapter.loadImage reads. The URL is recorded only on
 * completion, so a failed or cancelled load is retried on the next bind.
 */
class ImageLoadListener implements ImageLoadingListener {
	final NewsListAdapter adapter;

	ImageLoadListener(NewsListAdapter paramNewsListAdapter) {
		this.adapter = paramNewsListAdapter;
	}

	@Override
	public void onLoadingStarted(String paramString, View paramView) {
		if (paramView != null) {
			// A new attempt clears the failure flag until it ends.
			paramView.setTag(R.id.tag_secong, false);
		}
	}

	@Override
	public void onLoadingFailed(String paramString, View paramView,
			FailReason paramFailReason) {
		if (paramView != null) {
			paramView.setTag(R.id.tag_secong, true);
		}
	}

	@Override
	public void onLoadingComplete(String paramString, View paramView,
			Bitmap paramBitmap) {
		if (paramView != null) {
			// Only a finished load records its URL, so the same URL is not requested again.
			paramView.setTag(R.id.tag_first, paramString);
		}
	}

	@Override
	public void onLoadingCancelled(String paramString, View paramView) {
		if (paramView != null) {
			// A cancelled load counts as failed so it is retried.
			paramView.setTag(R.id.tag_secong, true);
		}
	}
}
