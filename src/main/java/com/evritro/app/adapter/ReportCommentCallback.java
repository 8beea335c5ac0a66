/*
 * Finishes a comment report sent from CommentListAdapter, showing a toast when the request starts
 * and another when it fails. When the server answers with error 0, it stores the comment id in the
 * local report table. reportComment checks that table to refuse a second report of the same
 * comment.
 */
package com.evritro.app.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ReportCommentCallback extends RequestCallBack<String> {
        final CommentListAdapter adapter;
        final String commentId;

        ReportCommentCallback(CommentListAdapter adapter, String commentId) {
            this.adapter = adapter;
            this.commentId = commentId;
        }

        @Override
        public void onStart() {
            ToastUtil.showText("提交成功");
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            ToastUtil.showText("提交失败,请稍后重试");
        }

        @Override
        public void onSuccess(ResponseInfo<String> result) {
            try {
                JSONObject jsonObject = new JSONObject(result.result);
                // A missing error field defaults to 1 and counts as failure. Unparseable JSON is
                // only logged.
                String error = jsonObject.optString("error", "1");
                if (error.equals("0")) {
                    String sql = "insert into " + DbConfig.TABLE_REPORT_COMMENT + " values('" + commentId + "');";
                    DbHelper.getInstance().changeData(adapter.context, sql);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
