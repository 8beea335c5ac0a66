/*
 * Handles a comment like. When the reply has error "0", the comment id is stored in the table
 * named by the adapter's commentLaudKey over a connection opened and closed here. The comment's
 * like count is then raised by one in memory. A failed request changes nothing.
 */
package com.evritro.app.adapter;

import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.Comment;
import com.evritro.app.data.DbConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顶评论的回调：成功后记下已顶过该评论，并给评论的顶数加一
 */
class HttpRequestCallBack extends RequestCallBack<String> {
    final CommentAdapter adapter;
    final Comment comment;

    HttpRequestCallBack(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        String error;
        try {
            // getString throws when the key is missing, and the catch turns that, like a non-JSON
            // body, into error "1".
            error = new JSONObject(result.result).getString("error");
        } catch (JSONException e) {
            error = "1";
            e.printStackTrace();
        }
        if ("0".equals(error)) {
            SQLiteDatabase db = new DbConfig(adapter.context).getWritableDatabase();
            db.execSQL("insert into " + adapter.commentLaudKey + " values (?)", new Object[] { comment.getId() });
            db.close();
            try {
                comment.setLaud((Integer.valueOf(comment.getLaud()) + 1) + "");
            } catch (NumberFormatException e) {
                // A like count that is not a number, such as null or "abc", becomes "1", counting
                // just this like.
                comment.setLaud("1");
            }
        }
    }
}
