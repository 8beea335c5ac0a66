/*
 * Fetches the article body for the detail fragment, with onStart showing the load page. On success
 * it caches the raw response, refreshes the vote state, parses the body into newsContent, and then
 * shows either the content or an error page. On failure it falls back to offline content, but only
 * while the fragment is still attached.
 */
package com.evritro.app.detail;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.FileUtils;

class NewsDetailCallback extends RequestCallBack<String> {

    final NewsDetailFragment2 detailFragment;

    NewsDetailCallback(NewsDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onStart() {
        detailFragment.loadView.showLoadPage();
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {

        // Once the fragment is detached or being removed, nothing is shown.
        if (detailFragment.getActivity() == null || detailFragment.isRemoving()) {
            return;
        }
        detailFragment.loadOfflineContent();
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {

        if (detailFragment.newsEntity != null) {
            // Cached under the address plus the article id, where loadOfflineContent looks for it.
            FileUtils.saveData("http://api.newsapp.example/api/show.html" + detailFragment.newsEntity.getArticle_id(), arg0.result);
        }
        // loadLaudState runs before newsContent is replaced by the new parse.
        detailFragment.loadLaudState();
        detailFragment.newsContent = NewsContent.parseJsonObject(JsonResult.parseJsonObject(arg0.result));

        // Content is shown only when parsing produced an object and getError() returns true.
        // Otherwise the error page shows the dataerror string resource for a null parse, or the
        // message from the parsed content.
        if (detailFragment.newsContent != null && detailFragment.newsContent.getError()) {
            detailFragment.showContent();
        } else {
            String errorStr = "";
            if (detailFragment.newsContent == null) {
                errorStr = AppApplication.getInstance().getString(R.string.dataerror);
            } else {
                errorStr = detailFragment.newsContent.getMessage();
            }
            detailFragment.loadView.showErrorPage(errorStr);
        }
    }

}
