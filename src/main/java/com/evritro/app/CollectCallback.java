package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.ToastUtil;

/**
 * Handles the reply to a collect request from DetailsActivity1: failure only shows a toast, while
 * success sets shareMode to 1, shows the selected icon and records the article in the local
 * collect table.
 */
class CollectCallback extends RequestCallBack<String> {
	final DetailsActivity1 activity;

	CollectCallback(DetailsActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		ToastUtil.makeText(R.drawable.handle_fail, "收藏失败");
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		ToastUtil.makeText(R.drawable.handle_success, "收藏成功");
		activity.shareMode = 1;
		activity.collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
		DbHelper dbHelper = DbHelper.getInstance();
		// The four placeholders are bound in order to the article id, the current user id, the
		// title and the share image, while allType is fixed to '1' in the SQL text.
		String insertSql = "insert into "+DbConfig.COLLECT_TABLE+"(_id, uid, title, img, allType) values (?, ?, ?, ?, '1')";
		dbHelper.changeData(activity, insertSql, String.valueOf(activity.newsContent.getArticle_id()), String.valueOf(AppApplication.getInstance().getUserId_2()),
				activity.newsContent.getTitle(), activity.newsContent.getShare_img());
	}
}
