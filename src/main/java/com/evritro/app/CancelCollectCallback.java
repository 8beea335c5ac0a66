/*
 * Handles the reply to a cancel-collect request from DetailsActivity1: on success it resets
 * shareMode to 0, swaps the button icon back and deletes the article's row from the local collect
 * table.
 */
package com.evritro.app;

import android.database.DatabaseUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.ToastUtil;

class CancelCollectCallback extends RequestCallBack<String> {
	final DetailsActivity1 activity;

	CancelCollectCallback(DetailsActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		activity.shareMode = 0;
		ToastUtil.makeText(R.drawable.handle_success, "取消收藏成功");
		activity.collectButton.setImageResource(R.drawable.infor_tabbar_collection_nor);
		DbHelper dbHelper = DbHelper.getInstance();
		// The article id is quoted and escaped with sqlEscapeString before concatenation, so the
		// delete compares _id with a string literal.
		String clearSql = "delete from "+DbConfig.COLLECT_TABLE+" where _id="+DatabaseUtils.sqlEscapeString(String.valueOf(activity.newsContent.getArticle_id()));
		dbHelper.changeData(activity, clearSql);
	}
}
