/*
 * Loads a forum post for CircleDetailActivity and fills its header and comment list from the
 * reply. The loading view shows the load page at start. It shows the error page on network
 * failure, or when the reply cannot be parsed or carries a non-zero error. On success the parsed
 * ForumContent is stored on the activity, where other members read it later. The header, image
 * strip, like summary and a CommentListAdapter over hot then all comments are then built in that
 * order before the success page is shown.
 */
package com.evritro.app;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.CommentListAdapter;
import com.evritro.app.bean.ForumChanmelItem;
import com.evritro.app.bean.ForumContent;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.config.TimeUtils;

// 网络圈子帖子访问
class CircleDetailCallback extends RequestCallBack<String> {
    final CircleDetailActivity activity;


    CircleDetailCallback(CircleDetailActivity circleDetailActivity) {
        activity = circleDetailActivity;
    }

    @Override
    public void onStart() {
        activity.loadView.showLoadPage();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadView.showErrorPage();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The like state is queried before parsing, so it runs even when the post then fails to
        // load.
        activity.queryLaudState();
        try {
            activity.forumContent = JSONObject.parseObject(responseInfo.result, ForumContent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse exception leaves forumContent at its earlier value, which is null unless a
        // previous load set it.
        if (activity.forumContent == null || activity.forumContent.getError() != 0) {
            activity.loadView.showErrorPage(activity.getString(R.string.net_error));
        } else {
            if (activity.forumContent.getCircle() != null) {
                activity.imageLoader.displayImage(activity.forumContent.getCircle().getImg(), activity.circleIcon, ImageOptions.getListOptionsComment());
                activity.circleNameView.setText(activity.forumContent.getCircle().getName());
                activity.circlePeopleView.setText(activity.forumContent.getCircle().getCardSum() + "\u5e16\u5b50");
                activity.circleLayoutView.setVisibility(View.VISIBLE);
            } else {
                // Without a circle in the reply, a placeholder item carrying the "circlrName"
                // intent extra is stored so later reads of getCircle are non-null; the circle
                // header's visibility is left untouched.
                String cirlrName = activity.getIntent().getStringExtra("circlrName");
                ForumChanmelItem item = new ForumChanmelItem();
                item.setName(cirlrName);
                activity.forumContent.setCircle(item);
            }
            activity.setShareUrls();
            activity.imageLoader.displayImage(activity.forumContent.getUserImg(), activity.userIcon, ImageOptions.getListOptionsComment());
            activity.userNameView.setText(activity.forumContent.getAuthor());
            String publish = TimeUtils.getSection(activity.forumContent.getPublishTime());

            activity.newsTimeView.setText(publish);
            // A post without a title hides the title row, colours the body for day or night mode,
            // and copies the web content into the title field so code reading the title still gets
            // text.
            if (TextUtils.isEmpty(activity.forumContent.getTitle())) {
                activity.newsTitleView.setVisibility(View.GONE);
                if (AppConfig.isDayMode) {
                    activity.newsContentView.setTextColor(activity.getResources().getColor(R.color.item_title));
                } else {
                    activity.newsContentView.setTextColor(activity.getResources().getColor(R.color.item_title_night));
                }
                activity.forumContent.setTitle(activity.forumContent.getWebContent());
            } else {
                activity.newsTitleView.setPicText(activity.forumContent.getTitle());
            }
            activity.newsContentView.setPicText(Html.fromHtml(activity.forumContent.getWebContent()));
            activity.addImages(activity.forumContent.getImgArr());
            // Likers and the count are shown only when the liker list is non-empty and the count
            // is not "0"; otherwise a fixed message is used.
            if (activity.forumContent.getLaudList() != null && !"".equals(activity.forumContent.getLaudList())
                    && !"0".equals(activity.forumContent.getLaud())) {
                activity.zanView.setText(activity.forumContent.getLaudList() + "..." + activity.forumContent.getLaud() + "\u4eba\u8d5e\u8fc7");
            } else {
                activity.zanView.setText("\u8fd8\u6ca1\u6709\u4eba\u8d5e\u8fc7");
            }
            activity.listView.addHeaderView(activity.headView);
            activity.comments.addAll(activity.forumContent.getHotCommentList());
            activity.comments.addAll(activity.forumContent.getAllCommentList());
            activity.forumReplySender = new CommentListAdapter(activity.comments, activity.currentActivity, activity.handler, activity.forumContent.getUserId(), activity.listView);
            // hotCount tells the adapter how many leading entries of comments are hot ones,
            // matching the hot-first order of the two addAll calls above.
            activity.forumReplySender.hotCount = activity.forumContent.getHotCommentList().size();
            activity.listView.setAdapter(activity.forumReplySender);
            activity.loadView.showSuccess();

            activity.shareView.setOnClickListener(activity);
        }
    }
}
