package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.util.ToastUtil;

class AdvertorialDetailsCallback extends RequestCallBack<String> {

    AdvertorialDetailsCallback(AdvertorialDetailsActivity advertorialDetailsActivity) {
        this.activity = advertorialDetailsActivity;
    }

    public void onStart() {
        // The no-data layout shows the loading state while loading and switches to the no-network
        // view only on failure; onSuccess hides it.
        activity.showNoDataLayout(true);
    }

    public void onFailure(HttpException arg0, String arg1) {
        activity.showNoDataLayout(false);
        ToastUtil.showText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.hideLoading();
        try {
            // The article is the reply's data, as NewsDetailCallback reads it.
            activity.newsContent = NewsContent.parseJsonObject(JsonResult.parseJsonObject(responseInfo.result));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.newsContent != null && activity.newsContent.getError())
            activity.webView.loadDataWithBaseURL(null, activity.newsContent.getContent(), "text/html", "utf-8", null);
    }

    private final AdvertorialDetailsActivity activity;
}
