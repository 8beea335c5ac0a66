/*
 * Fills the list of RankingListMoreActivity from a Gson-parsed reply. On success the rows are
 * appended to the activity's rankings list, the adapter is refreshed and the load view switches to
 * its content state. Transport failures show the load view's error page, while unparsable or error
 * replies only toast.
 */
package com.evritro.app;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.RankMoreBean;
import com.evritro.app.bean.RankingBean;
import com.evritro.app.util.ToastUtil;

import java.util.List;

class RankingMoreCallback extends RequestCallBack<String> {
    final RankingListMoreActivity activity;

    RankingMoreCallback(RankingListMoreActivity rankinglistmoreactivity) {
        activity = rankinglistmoreactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        activity.loadView.showErrorPage("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u65e0\u6cd5\u67e5\u770b\u66f4\u591a\u6392\u884c");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        RankMoreBean obj;
        // A syntax error becomes a null bean, which is reported with the fixed toast text.
        Gson gson = new Gson();
        try {
            obj = gson.fromJson(responseInfo.result, RankMoreBean.class);
        } catch (JsonSyntaxException jsonsyntaxexception) {
            jsonsyntaxexception.printStackTrace();
            obj = null;
        }
        if (obj == null) {
            ToastUtil.showText("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u65e0\u6cd5\u67e5\u770b\u66f4\u591a\u6392\u884c");
        } else if ("0".equals(obj.getError())) {
            List<RankingBean> data = obj.getData();
            // A null data list adds no rows, yet the adapter refresh and the success state still
            // run.
            if (data != null) {
                activity.rankings.addAll(data);
            }
            activity.adapter.notifyDataSetChanged();
            activity.loadView.showSuccess();
        } else {
            // Any other code shows the server's message and leaves the load view as it was.
            ToastUtil.showText(obj.getMessage());
        }
    }
}
