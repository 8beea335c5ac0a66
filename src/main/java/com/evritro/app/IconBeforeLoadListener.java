/*
 * Image-loader listener for the unchecked icon. The shared setIcon keeps each loaded bitmap on the
 * button as a tag and rebuilds a two-state drawable from whatever tags are present, so the two
 * loads can finish in any order.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 底部菜单按钮未选中时的图标; 选中时的图标由 IconAfterLoadListener 放进来, 两张图都在按钮的 tag 里
 */
class IconBeforeLoadListener extends SimpleImageLoadingListener {
	private final MainActivity3 activity;
	private final RadioButton button;

	IconBeforeLoadListener(MainActivity3 activity, RadioButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		setIcon(activity, button, R.id.tag_icon_before, loadedImage);
	}

	/** 记下一张图标, 再用已有的图标给按钮拼出"选中/未选中"两态的顶部图标 */
	static void setIcon(MainActivity3 activity, RadioButton button, int tag, Bitmap bitmap) {
		// Each call replaces only its own tag; the other state's image stays from its earlier
		// load.
		button.setTag(tag, new BitmapDrawable(activity.getResources(), bitmap));
		Drawable after = (Drawable) button.getTag(R.id.tag_icon_after);
		Drawable before = (Drawable) button.getTag(R.id.tag_icon_before);
		StateListDrawable icon = new StateListDrawable();
		// The checked entry is added before the empty state set, because a StateListDrawable uses
		// the first match and an empty set matches every state. With only the checked image
		// loaded, unchecked buttons show no icon until the other image arrives.
		if (after != null) {
			icon.addState(new int[] { android.R.attr.state_checked }, after);
		}
		if (before != null) {
			icon.addState(new int[] {}, before);
		}
		// Puts the icon above the text, at the bitmap's own size.
		button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	}
}
