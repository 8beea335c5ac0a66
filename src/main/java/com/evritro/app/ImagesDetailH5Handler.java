/*
 * Performs the view updates that ImagesDetail_h5 posts to this handler. Code -10 shows the bitmap
 * at currentIndex and reveals the image and control layouts. Code 10 restarts loads of missing
 * images. Any other code increments the count label.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 图片显示、失败重试及计数刷新
 */
class ImagesDetailH5Handler extends Handler {
	final ImagesDetail_h5 activity;
	ImagesDetailH5Handler(final ImagesDetail_h5 act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -10:
			activity.imageView.setImageBitmap(
					activity.bitmaps.get(activity.currentIndex) );
			activity.imageLayout.setVisibility(View.VISIBLE);
			activity.controlLayout.setVisibility(View.VISIBLE);
			activity.hintView.setVisibility(View.INVISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			break;
		case 10:
			// Each round counts toward the retry limit, and once loadRetryCount reaches 5 nothing
			// more is started.
			activity.loadRetryCount++;
			if (activity.loadRetryCount < 5 && activity.imageUrls != null
					&& activity.bitmaps != null
					&& activity.imageUrls.size() == activity.bitmaps.size()) {
				// Index 0 is skipped. A load thread starts only for a slot whose bitmap is still
				// null and whose urlMap entry, keyed by the index as a string such as "2", equals
				// targetKey.
				for (int i = 1; i < activity.imageUrls.size(); i++) {
					String key = activity.urlMap.get("" + i);
					if (activity.bitmaps.get(i) == null && key != null
							&& key.equals(activity.targetKey)) {
						Thread t = new Thread(activity.new ImageLoadRunnable(i));
						t.start();
					}
				}
			}
			break;
		default:
			// Any other message bumps the count; an empty or non-numeric label counts from 0.
			int count;
			try {
				count = Integer.parseInt(activity.countText.getText()
						.toString()) + 1;
			} catch (NumberFormatException e) {
				count = 1;
			}
			activity.countText.setText(String.valueOf(count));
			break;
		}

	}
}
