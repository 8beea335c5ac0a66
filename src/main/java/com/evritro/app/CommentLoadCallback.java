/*
 * Handles the server reply for one page of comments on the circle detail screen. It parses the
 * JSON into a CommmentList and merges it into activity.comments. On the first successful load it
 * creates the CommentListAdapter; on later loads it notifies the existing adapter. Paging state
 * (activity.page) and the pull-to-refresh spinner are shared with the activity and adjusted on
 * every outcome.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.CommentListAdapter;
import com.evritro.app.bean.CommmentList;
import com.evritro.app.util.ToastUtil;

import java.util.ArrayList;

class CommentLoadCallback extends RequestCallBack<String> {
  /**
   * When true, the list is cleared and rebuilt with the hot comments first. When false, the page
   * is appended after what is already shown.
   */
  final boolean isRefresh;
  final CircleDetailActivity activity;

  CommentLoadCallback(CircleDetailActivity activity, boolean refresh) {
      this.activity = activity;
      this.isRefresh = refresh;
  }

  @Override
  public void onFailure(HttpException error, String msg) {
      // A transport failure decrements the page counter, just as an empty page does below.
      activity.page--;
      activity.swipeRefreshLayout.setRefreshing(false);
      ToastUtil.showText(activity.getResources().getString(
              R.string.refresh_error));

  }

  @Override
  public void onSuccess(ResponseInfo<String> arg) {
      // A parse exception leaves this null, which falls through to the failure toast below.
      CommmentList commentList = null;
      try {
          commentList = JSONObject.parseObject(arg.result,
                  CommmentList.class);
      } catch (Exception e) {
          e.printStackTrace();
      }

      // An error value of "0" marks success; any other value, or a missing body, counts as
      // failure.
      if (commentList != null
              && "0".equals(commentList.getError())) {
          if (null == activity.comments) {
              activity.comments = new ArrayList<>();
          }
          // Hot comments are only added on refresh, so a load-more never duplicates them. For
          // example, a refresh with 2 hot and 10 normal comments gives 12 items.
          if (isRefresh) {
              activity.comments.clear();
              activity.comments
                      .addAll(commentList.getHot_comment_list());
          }
          // An empty page means nothing more to load, so the page counter is rolled back; the
          // adapter is left alone unless a refresh has just rebuilt the list.
          if (commentList.getComment_list().size() == 0) {
              activity.page--;
              activity.swipeRefreshLayout.setRefreshing(false);

              // A load-more with nothing new returns early and leaves the adapter untouched, since
              // the spinner is already stopped.
              if (!isRefresh) return;
          }
          activity.comments.addAll(commentList.getComment_list());

          if (null == activity.forumReplySender) {
              activity.forumReplySender = new CommentListAdapter(
                      activity.comments, activity.currentActivity, activity.handler, activity.forumContent.getUserId(),
                      activity.listView);
              // hotCount tells the adapter how many leading items are hot. It is taken from this
              // response even on load-more, where those hot comments were not re-added.
              activity.forumReplySender.hotCount = commentList.getHot_comment_list().size();
              activity.swipeRefreshLayout.setRefreshing(false);
          } else {
              activity.forumReplySender.hotCount = commentList.getHot_comment_list().size();
              activity.forumReplySender.notifyDataSetChanged();
          }

      } else {

          ToastUtil.showText("加载评论失败 , 请稍候重试");
      }
      // Stops the spinner on every path that reaches here, including the failure toast.
      activity.swipeRefreshLayout.setRefreshing(false);

  }
}
