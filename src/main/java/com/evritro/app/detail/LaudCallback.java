/*
 * Handles the server's answer to one 顶 or 踩 request for one button. A reply whose "error" field is
 * "0" marks that button pressed, raises its shown count and stores the vote locally; any other
 * reply shows the failure toast. ForumDetailFragment supplies zanText, laudState, forumEntity and
 * hostActivity, and LaudQueryCallback reads the same laud table on later visits.
 */
package com.evritro.app.detail;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子顶/踩 (thread_laud_stamp.php): when the server takes the vote, the pressed button counts one
 * more and shows pressed, and the vote is kept on this device (laud table, type "0" 顶 / "1" 踩).
 */
class LaudCallback extends RequestCallBack<String> {
	final ForumDetailFragment fragment;
	final TextView button;

	LaudCallback(ForumDetailFragment fragment, TextView button) {
		this.fragment = fragment;
		this.button = button;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtil.showText(AppApplication.getInstance().getString(R.string.forumdetailfragment_czfail));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Starts as "1" so that an unparsable body or a missing field counts as a failure below.
		String error = "1";
		try {
			error = new JSONObject(responseInfo.result).getString("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!"0".equals(error)) {
			ToastUtil.showText(AppApplication.getInstance().getString(R.string.forumdetailfragment_czfail));
			return;
		}
		// The vote kind is decided by view id: zanText means 顶 (laudState 0), and any other button
		// means 踩 (1).
		boolean up = button.getId() == fragment.zanText.getId();
		fragment.laudState = up ? 0 : 1;
		Drawable pressed = AppApplication.getInstance().getResources()
				.getDrawable(up ? R.drawable.good_news_pressed : R.drawable.bad_news_pressed);
		pressed.setBounds(0, 0, pressed.getMinimumWidth(), pressed.getMinimumHeight());
		button.setCompoundDrawables(pressed, null, null, null);
		try {
			// A count of "12" becomes "13"; text that isn't a plain integer leaves the count as
			// shown, but the vote is still stored below.
			button.setText((Integer.parseInt(button.getText().toString().trim()) + 1) + "");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		DbHelper.getInstance().changeData(fragment.hostActivity, "insert into " + DbConfig.laudTable + " values (?, ?)",
				fragment.forumEntity.getTid(), fragment.laudState);
	}
}
