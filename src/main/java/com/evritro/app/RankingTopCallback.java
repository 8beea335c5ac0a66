/*
 * Handles the ranking screen's main request. The Gson-parsed reply drives RankingListActivity
 * through option setup, binding the user's own ranking, storing the top list and the credit text,
 * and helper setup, before the load view shows content. A transport failure shows the load view's
 * error page; a bad parse or a non-zero code only toasts.
 */
package com.evritro.app;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.RankingTopBean;
import com.evritro.app.util.ToastUtil;

class RankingTopCallback extends RequestCallBack<String> {
    final RankingListActivity activity;

    RankingTopCallback(RankingListActivity rankinglistactivity) {
        activity = rankinglistactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        activity.loadView.showErrorPage("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        RankingTopBean obj;
        Gson gson = new Gson();
        try {
            obj = gson.fromJson(responseInfo.result, RankingTopBean.class);
        } catch (JsonSyntaxException jsonsyntaxexception) {
            jsonsyntaxexception.printStackTrace();
            obj = null;
        }
        if (obj == null) {
            ToastUtil.showText("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u65e0\u6cd5\u67e5\u770b\u66f4\u591a\u6392\u884c");
        } else if ("0".equals(obj.getError())) {
            // With a null data block nothing on screen changes, so the load view keeps whatever
            // state it was already in.
            RankingTopBean.RankTopMoreBean data = obj.getData();
            if (data != null) {
                // These calls run in a fixed sequence: initOptions before the user ranking is
                // bound, topRankings set before onResumeHook, gotoRankings set before initHelpers,
                // and showSuccess last.
                activity.initOptions();
                activity.bindUserRanking(data);
                activity.topRankings = data.getTop_list();
                activity.onResumeHook();
                activity.gotoRankings = data.getCredit_about();
                activity.initHelpers();
                activity.loadView.showSuccess();
            }
        } else {
            // Any other error code shows the server message and leaves the load view untouched.
            ToastUtil.showText(obj.getMessage());
        }
    }
}
