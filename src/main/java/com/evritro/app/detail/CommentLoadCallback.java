/*
 * Handles the first-page comment response for CommentFragment and switches its LoadView between
 * the loading, error and content pages. On success it parses a JsonResult and then its data into a
 * CommmentList. It then builds a new CommentAdapter from the hot comments followed by the regular
 * ones and records how many are hot. It writes the fragment's package fields directly.
 */
package com.evritro.app.detail;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.adapter.CommentAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.CommmentList;
import com.evritro.app.callback.HandlerProvider;
import com.evritro.app.util.LogUtils;

class CommentLoadCallback extends RequestCallBack<String> {
    final CommentFragment commentFragment;

    CommentLoadCallback(CommentFragment commentFragment) {
        this.commentFragment = commentFragment;
    }

    @Override
    public void onStart() {
        commentFragment.loadView.showLoadPage();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.log("请求评论数据失败===" + msg);
        commentFragment.loadView.showErrorPage();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Set before any parsing, so even a server error or an unparsable body stops further
        // automatic loads from setUserVisibleHint.
        commentFragment.loaded = true;
        JsonResult jr = JsonResult.parseJsonObject(responseInfo.result);
        // When noError is false, the server's message is shown on the error page, and its retry
        // calls loadComments again.
        if (!jr.noError()) {
            commentFragment.loadView.showErrorPage(jr.getMessage());
            return;
        }
        CommmentList commmentList = null;
        try {
            commmentList = JSONObject.parseObject(jr.getData(),
                    CommmentList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here covers both a parse exception and an empty result; in either case the generic
        // data-error string is shown.
        if (commmentList == null) {
            commentFragment.loadView.showErrorPage(AppApplication.getInstance().getString(R.string.dataerror));
        } else {
            // Hot comments are appended before regular ones, so indices 0 to hotCount-1 hold the
            // hot ones. For example, 2 hot and 10 regular comments give hotCount 2, with regular
            // comments starting at index 2.
            commentFragment.comments.addAll(commmentList.getHot_comment_list());
            commentFragment.comments.addAll(commmentList.getComment_list());
            commentFragment.commentAdapter = new CommentAdapter(commentFragment.comments, commentFragment.activity, ((HandlerProvider) commentFragment.activity).getHandler());
            commentFragment.commentAdapter.hotCount = commmentList.getHot_comment_list().size();
            commentFragment.listView.setAdapter(commentFragment.commentAdapter);
            if (commentFragment.scrollToBottom) {
                commentFragment.listView.setSelection(commentFragment.commentAdapter.hotCount);
            }
            // Clears the swipe spinner before switching to the content page.
            commentFragment.refreshLayout.setRefreshing(false);
            commentFragment.loadView.showSuccess();
        }
    }
}
