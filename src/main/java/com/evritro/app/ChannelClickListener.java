/*
 * Switches MainActivity3 to the page whose index is stored on the clicked button. It records the
 * index in selectedIndex before it tells the pager adapter.
 */
package com.evritro.app;

import android.view.View;

/**
 * 底部菜单: 按下的按钮 tag 里存着它在菜单中的位置, 切到同位置的页面
 */
class ChannelClickListener implements View.OnClickListener {
	private final MainActivity3 activity;

	ChannelClickListener(MainActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every menu button must carry an Integer under tag_third, or this cast fails.
		activity.selectedIndex = (Integer) v.getTag(R.id.tag_third);
		activity.pagerAdapter.onChanged(activity.selectedIndex);
	}
}
