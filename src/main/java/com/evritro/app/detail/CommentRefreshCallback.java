/*
 * Handles refresh and load-more responses for CommentFragment, updating its shared comments list
 * and existing adapter in place. With refresh=true the contents are replaced by the new hot
 * comments plus page 1. With false, the next page's regular comments are appended. It needs the
 * adapter created by CommentLoadCallback, because it sets hotCount on that adapter and notifies
 * it.
 */
package com.evritro.app.detail;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.CommmentList;
import com.evritro.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class CommentRefreshCallback extends RequestCallBack<String> {
    final CommentFragment commentFragment;
    /**
     * True for pull-to-refresh and false for load-more. It decides whether the list is cleared and
     * whether a failure rolls back the page counter.
     */
    final boolean refresh;

    CommentRefreshCallback(CommentFragment commentFragment, boolean refresh) {
        this.commentFragment = commentFragment;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        commentFragment.refreshLayout.setRefreshing(false);
        ToastUtil.showText(AppApplication.getInstance().getString(R.string.refresh_error));
        // A failed load-more undoes the page++ from onScrollStateChanged, so the next attempt asks
        // for the same page. A refresh has already reset page to 1.
        if (!refresh) commentFragment.page--;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JsonResult jr = JsonResult.parseJsonObject(responseInfo.result);
        // A server error only shows a toast; parsing still goes on with the returned data.
        if (!jr.noError()) {
            ToastUtil.showText(jr.getMessage());
        }
        CommmentList commmentList = null;
        try {
            commmentList = JSONObject.parseObject(jr.getData(),
                    CommmentList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (commmentList == null) {
            ToastUtil.showText(AppApplication.getInstance().getString(R.string.circledetailactivity_fail));
        } else {
            if (commentFragment.comments == null) {
                commentFragment.comments = new ArrayList<Comment>();
            }
            // On refresh the list is emptied and refilled with hot comments first, and hotCount is
            // updated, so a comment added later by addComment lands just after them.
            if (refresh) {
                commentFragment.comments.clear();
                commentFragment.comments.addAll(commmentList.getHot_comment_list());
                commentFragment.commentAdapter.hotCount = commmentList.getHot_comment_list().size();
            }
            List<Comment> lis = commmentList.getComment_list();
            // An empty page adds nothing but still redraws the list and stops the spinner before
            // returning.
            if (lis.size() == 0) {
                commentFragment.commentAdapter.notifyDataSetChanged();
                commentFragment.refreshLayout.setRefreshing(false);
                return;
            } else {
                commentFragment.comments.addAll(lis);
                commentFragment.commentAdapter.notifyDataSetChanged();
            }
        }
        // Reached after a parse failure or a non-empty page, so the spinner stops in both cases.
        commentFragment.refreshLayout.setRefreshing(false);
    }
}
