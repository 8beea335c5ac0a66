/*
 * Fills the related-articles section when the response holds at least one news item. The list is
 * stored on the fragment's newsContent, the section is made visible and a RelatedAdapter is
 * attached to relatedListView. Start and failure do nothing, and an empty or unparsable result
 * leaves the section as it was.
 */
package com.evritro.app.detail;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.RelatedAdapter;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsList;
import com.evritro.app.util.ScreenUtils;

class RelatedNewsCallback extends RequestCallBack<String> {

    final NewsDetailFragment2 detailFragment;

    RelatedNewsCallback(NewsDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        NewsList newsContentList = NewsList.parseJsonObject(JsonResult.parseJsonObject(arg0.result));

        if (newsContentList != null && newsContentList.getNewsList() != null && newsContentList.getNewsList().size() > 0) {
            // newsContent must already be set, since the list is stored on it and the adapter
            // reads it back from there.
            detailFragment.newsContent.setNew_list(newsContentList.getNewsList());
            detailFragment.relatedLayout.setVisibility(View.VISIBLE);
            RelatedAdapter adapter = new RelatedAdapter(detailFragment.newsContent.getNew_list(), detailFragment.activity);
            detailFragment.relatedListView.setAdapter(adapter);
            // The height is computed from the list's children, which only exist once the adapter
            // above is set.
            ScreenUtils.setListViewHeightBasedOnChildren(detailFragment.relatedListView, 150);

        }
    }

}
