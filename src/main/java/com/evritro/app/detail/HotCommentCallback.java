/*
 * Loads the share data that carries an article's hot comments. onStart shows the fragment's
 * loading view and onFailure hides it. onSuccess parses the body into the fragment's shareBean
 * and, when the result is usable, builds a CommentAdapter over the hot-comment list, keeps it in
 * commentDialog and attaches it to commentListView. The hosting activity must implement
 * HandlerProvider for the adapter's handler.
 */
package com.evritro.app.detail;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.CommentAdapter;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.ShareGridBean;
import com.evritro.app.callback.HandlerProvider;

class HotCommentCallback extends RequestCallBack<String> {

    final NewsDetailFragment2 detailFragment;

    HotCommentCallback(NewsDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        detailFragment.hideLoading();
    }

    @Override
    public void onStart() {
        detailFragment.showLoading();
    }


    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        try {
            // A parse exception is only printed, so shareBean keeps whatever value it held before
            // this reply.
            detailFragment.shareBean = JSONObject.parseObject(arg0.result, ShareGridBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When there is no newsEntity, or when it is a guide soft entry, the method returns before
        // hideLoading runs.
        if (detailFragment.newsEntity == null || detailFragment.newsEntity.isGuideSoft()) {
            return;
        }
        detailFragment.hideLoading();
        // This needs an error value of exactly "0" and a non-null list; an empty list still
        // passes.
        if (detailFragment.shareBean != null && detailFragment.shareBean.getError().equals("0")
                && detailFragment.shareBean.getHotcommentList() != null) {
            // One blank Comment is appended, so a list of 3 hot comments reaches the adapter as 4
            // items.
            detailFragment.shareBean.getHotcommentList().add(new Comment());
            detailFragment.commentDialog = new CommentAdapter(detailFragment.shareBean.getHotcommentList(),
                    detailFragment.activity, ((HandlerProvider) detailFragment.activity).getHandler());
            detailFragment.commentDialog.hotCount = -1;
            detailFragment.commentDialog.hideReply = true;
            detailFragment.commentListView.setAdapter(detailFragment.commentDialog);
        }
    }

}
