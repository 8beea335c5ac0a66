/*
 * Reports whether the server accepted a reply report. When the JSON body's error is "0", the reply
 * id goes through DbHelper into the report table using the adapter's context. A toast tells the
 * user the outcome in every case.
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

/**
 * Answer to reporting a reply of the thread screen: a report the server takes is kept on this
 * device, so the same reply cannot be reported twice.
 */
class CircleDetailHandler extends RequestCallBack<String> {
    /**
     * Its context is what DbHelper writes with when the report is stored.
     */
    final CommentAdapter2 adapter;
    final String commentId;

    CircleDetailHandler(CommentAdapter2 adapter, String commentId) {
        this.adapter = adapter;
        this.commentId = commentId;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtil.showText("提交失败,请稍后重试");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Starts at "1" so a body that is not JSON, or has no error key, counts as a failure.
        String error = "1";
        try {
            error = new JSONObject(responseInfo.result).optString("error", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("0".equals(error)) {
            // The reply id is a bound argument; only the table name is joined into the SQL text.
            DbHelper.getInstance().changeData(adapter.context,
                    "insert into " + DbConfig.reportTableName + " values(?)", commentId);
            ToastUtil.showText("举报成功");
        } else {
            ToastUtil.showText("提交失败,请稍后重试");
        }
    }
}
