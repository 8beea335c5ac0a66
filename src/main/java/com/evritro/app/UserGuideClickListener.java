/*
 * Steps through the user-center guide images one click at a time. On the click after the last
 * image, it hides the view and stores a flag in PreferenceHelper.
 */
package com.evritro.app;

import android.view.View;
import android.widget.ImageView;

import com.evritro.app.util.PreferenceHelper;

import java.util.List;

/**
 * 用户中心引导图: 每点一次换下一张, 最后一张点过后隐藏并记下 "iv_user_first", 以后不再显示
 */
class UserGuideClickListener implements View.OnClickListener {
	private final MainActivity2 activity;
	private final List<Integer> images;
	private final ImageView guideView;
	/**
	 * Starts at 0, the image already shown. With three images, clicks one and two show images 1
	 * and 2, and the third click hides the guide.
	 */
	private int index;

	UserGuideClickListener(MainActivity2 activity, List<Integer> images, ImageView guideView) {
		this.activity = activity;
		this.images = images;
		this.guideView = guideView;
	}

	@Override
	public void onClick(View v) {
		index++;
		if (index < images.size()) {
			guideView.setBackgroundResource(images.get(index));
		} else {
			guideView.setVisibility(View.GONE);
			// Stored only after the whole sequence, so leaving midway shows the guide again.
			PreferenceHelper.getInstance(activity).putBoolean("iv_user_first", true);
		}
	}
}
