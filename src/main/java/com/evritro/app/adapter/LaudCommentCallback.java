/*
 * Finishes a like request sent from CommentListAdapter. When the server answers with error 0, it
 * records the comment id in the adapter's laud table and raises the comment's stored like count.
 */
package com.evritro.app.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.Comment;
import com.evritro.app.data.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LaudCommentCallback extends RequestCallBack<String> {
        final CommentListAdapter adapter;
        final Comment comment;

        LaudCommentCallback(CommentListAdapter adapter, Comment comment) {
            this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        public void onSuccess(ResponseInfo<String> result) {
            String error;
            try {
                JSONObject jsonObject = new JSONObject(result.result);
                error = jsonObject.getString("error");
            } catch (JSONException e) {
                // Unparseable JSON, or an answer without an error field, counts as failure.
                error = "1";
                e.printStackTrace();
            }
            if (error.equals("0")) {
                DbHelper dbHelper = DbHelper.getInstance();
                String sql = "insert into " + adapter.laudTable + " values (" + comment.getId() + ")";
                dbHelper.changeData(adapter.context, sql);
                // Keeps the model's count in step with the count already raised on screen, so a
                // later rebind shows 8 rather than the old 7.
                int laud = Integer.valueOf(comment.getLaud()).intValue() + 1;
                comment.setLaud(laud + "");
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {

        }
    }
