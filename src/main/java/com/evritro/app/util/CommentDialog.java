package com.evritro.app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evritro.app.SendCommentActivity;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.TimeUtils;

import java.util.ArrayList;

/**
 * 发表评论/回复: posts the text to ApiUrls.postCommentUrl with a "sending" dialog up. On success
 * the handler gets MSG_SEND_OK with the new Comment as obj (a reply is also added to the replies of
 * the comment replied to) and the draft is dropped; a network failure sends MSG_SEND_FAIL, a refusal
 * by the server shows its message.
 */
public class CommentDialog {
	// the message codes of the detail screens' handlers (DetailsHandler, Details1Handler)
	public static final int MSG_SEND_OK = 0;
	public static final int MSG_SEND_FAIL = 2;
	private ProgressDialog dialog;

	/**
	 * @param replyTo the comment replied to, or null for a new comment
	 */
	public void sendNewsComment(Activity activity, NewsEntity news, final Comment replyTo, final String content,
			final Handler handler) {
		if (activity == null || news == null || TextUtils.isEmpty(content)) {
			return;
		}
		final UserInfos user = AppApplication.getInstance().getUserInfo();
		final String articleId = "" + news.getArticle_id();
		RequestParams params = new RequestParams();
		params.addBodyParameter("articleId", articleId);
		params.addBodyParameter("commentId", replyTo == null ? "0" : replyTo.getId());
		params.addBodyParameter("uid", user == null ? "" : user.getId());
		params.addBodyParameter("message", content);
		ApiUrls.addPublicParams1(params);
		dismissDialog();
		if (!activity.isFinishing()) {
			dialog = ProgressDialog.show(activity, null, "正在提交...");
		}
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.postCommentUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDialog();
						JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
						if (result != null && result.noError()) {
							ToastUtil.makeText("评论成功");
							Comment comment = new Comment();
							JSONObject data = JSON.parseObject(result.getData());
							if (data != null) {
								comment.setId(data.getString("id"));
							}
							comment.setArticle_id(articleId);
							comment.setMessage(content);
							comment.setComment_time(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm"));
							comment.setLaud("0");
							if (user != null) {
								comment.setUserid(user.getId());
								comment.setUsername(user.getNickname());
								comment.setUserImg(user.getUserImg());
							}
							if (replyTo != null) {
								comment.setParent_id(replyTo.getId());
								if (replyTo.getReplys() == null) {
									replyTo.setReplys(new ArrayList<Comment>());
								}
								replyTo.getReplys().add(comment);
							}
							SendCommentActivity.removeComt();
							if (handler != null) {
								handler.obtainMessage(MSG_SEND_OK, comment).sendToTarget();
							}
						} else {
							ToastUtil.makeText(result == null || TextUtils.isEmpty(result.getMessage())
									? "评论失败" : result.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissDialog();
						if (handler != null) {
							handler.sendEmptyMessage(MSG_SEND_FAIL);
						}
					}
				});
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// The window of a finished activity is already gone.
			}
		}
		dialog = null;
	}
}
