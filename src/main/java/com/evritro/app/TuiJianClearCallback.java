/*
 * Reports the result of clearing the recommended-article list with toasts, and empties the local
 * list on success.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.util.ToastUtil;

class TuiJianClearCallback extends RequestCallBack<String> {
	final TuiJianListActivity activity;

	TuiJianClearCallback(TuiJianListActivity tuiJianListActivity) {
		activity = tuiJianListActivity;
	}

	public void onStart() {
	}

	public void onFailure(HttpException httpexception, String s) {
		ToastUtil.makeText(R.drawable.handle_fail, "清空失败");
	}

	public void onSuccess(ResponseInfo<String> responseinfo) {
		ToastUtil.makeText(R.drawable.handle_success, "清空成功");
		// Items and adapter are checked separately because either may still be null. The
		// empty-state page shows only when an adapter exists.
		if (activity.items != null) {
			activity.items.clear();
		}
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
			activity.showPageState(4, "您还没有推荐任何文章", null);
		}
	}
}
