/*
 * Finishes a comment report. When the reply has error "0", the comment id goes into
 * DbConfig.reportTable over a writable connection that is closed right away, and a success toast
 * shows. A network failure, any other error value or a non-JSON body all show the same failure
 * toast.
 */
package com.evritro.app.adapter;

import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.data.DbConfig;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报评论的回调：成功后记下已举报过该评论
 */
class ReportCallBack extends RequestCallBack<String> {
    final CommentAdapter adapter;
    final String commentId;

    ReportCallBack(CommentAdapter adapter, String commentId) {
        this.adapter = adapter;
        this.commentId = commentId;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtil.showText("提交失败,请稍后重试");
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        try {
            // optString falls back to "1", so a missing error key counts as a failure instead of
            // throwing.
            if ("0".equals(new JSONObject(result.result).optString("error", "1"))) {
                SQLiteDatabase db = new DbConfig(adapter.context).getWritableDatabase();
                db.execSQL("insert into " + DbConfig.reportTable + " values (?)", new Object[] { commentId });
                db.close();
                ToastUtil.showText("提交成功");
            } else {
                ToastUtil.showText("提交失败,请稍后重试");
            }
        } catch (JSONException e) {
            ToastUtil.showText("提交失败,请稍后重试");
            e.printStackTrace();
        }
    }
}
