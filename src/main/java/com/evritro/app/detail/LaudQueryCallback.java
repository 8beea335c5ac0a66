/*
 * Answers the local laud-table lookup for the current thread. A stored "0" sets laudState 0 and
 * shows 顶 pressed, and "1" sets laudState 1 and shows 踩 pressed. Any other value, null included,
 * changes nothing, and the list and failure callbacks of DbHelper.LaudResultListener do nothing
 * here.
 */
package com.evritro.app.detail;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.SaveBean;
import com.evritro.app.data.DbHelper;

import java.util.List;

/**
 * The vote kept on this device for the thread: "0" 顶 or "1" 踩 shows that button pressed and
 * stops a second vote.
 */
class LaudQueryCallback implements DbHelper.LaudResultListener {
	final ForumDetailFragment fragment;

	LaudQueryCallback(ForumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String type) {
		if ("0".equals(type)) {
			fragment.laudState = 0;
			press(fragment.zanText, R.drawable.good_news_pressed);
		} else if ("1".equals(type)) {
			fragment.laudState = 1;
			press(fragment.caiText, R.drawable.bad_news_pressed);
		}
	}

	private void press(TextView view, int drawableId) {
		Drawable drawable = AppApplication.getInstance().getResources().getDrawable(drawableId);
		// setCompoundDrawables draws only within the bounds set here, so the bounds are set first
		// from the drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		view.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	public void onSuccess(List<SaveBean> list) {
	}

	@Override
	public void onFail(Exception e) {
	}
}
