/*
 * Handles the reply to a favorite request. Failure only shows a toast, while success shows a toast
 * and then writes one collect-table row, so the fragment's newsContent must already be set when
 * the reply arrives.
 */
package com.evritro.app.detail;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.ToastUtil;

/**
 * Result of a favorite request: on success the article (its title and picture) and current user are
 * recorded in the local collect table.
 */
class FavoriteCallback2 extends RequestCallBack<String> {

    final NewsDetailFragment2 detailFragment;

    FavoriteCallback2(NewsDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        // The HTTP error and message are not inspected, so every failure gets the same toast and
        // no database write.
        ToastUtil.makeText(R.drawable.handle_fail, "收藏失败");
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        ToastUtil.makeText(R.drawable.handle_success, "收藏成功");

        DbHelper dbHelper = DbHelper.getInstance();
        // The placeholders are bound in order: article id and current user id as strings, then
        // title and share image. allType is a fixed literal in the statement.
        String sql = "insert into " + DbConfig.COLLECT_TABLE + "(_id, uid, title, img, allType) values (?, ?, ?, ?, '1')";
        dbHelper.changeData(detailFragment.getContext(), sql, String.valueOf(detailFragment.newsContent.getArticle_id()),
                String.valueOf(AppApplication.getInstance().getCurrentUserId()),
                detailFragment.newsContent.getTitle(), detailFragment.newsContent.getShare_img());
    }

}
