/*
 * Handles the server answer to a like request sent by CommentAdapter2. When the response's "error"
 * field is "0", the comment id is written to the adapter's laud table, which creatView checks to
 * show the liked icon. The Comment's own like count is then raised by one.
 */
package com.evritro.app.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.bean.Comment;
import com.evritro.app.data.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

class CommentLaudCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final CommentAdapter2 adapter;
    final Comment comment;

    CommentLaudCallback(CommentAdapter2 adapter, Comment comment) {
        super();
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        // Starts as "1" so an unparsable body or a missing field counts as a failed like.
        String error = "1";
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            error = jo.getString("error");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (error.equals("0")) {
            DbHelper dbHelper = DbHelper.getInstance();
            // The comment id is concatenated straight into the insert as a single column value.
            String insertSql = "insert into " + adapter.laudTableName + " values (" + comment.getId() + ")";
            dbHelper.changeData(adapter.context, insertSql);
            int likes = Integer.valueOf(comment.getLaud());
            likes++;
            comment.setLaud("" + likes);
        }
    }
}
