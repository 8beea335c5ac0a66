/*
 * Requests one page of the current user's comment messages and reports the outcome only through
 * broadcasts limited to this package. A receiver registered for both actions gets either the
 * parsed list with its page number or an error message. One shared instance is created on first
 * use.
 */
package com.evritro.app.manager;

import android.content.Context;
import android.content.Intent;

import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.PushMsgList;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 评论我的: fetches a page of the user's comment messages (pushMessageUrl) and broadcasts it,
 * "msg_action_comment_data" with extras data (PushMsgList) and page, or "msg_action_error_data" with
 * message, to the view that listens (view.CommentMeView).
 */
public class CommentSyncManager {
	private static CommentSyncManager instance;

	/**
	 * synchronized keeps two first calls on different threads from creating two instances.
	 */
	public static synchronized CommentSyncManager getInstance() {
		if (instance == null) {
			instance = new CommentSyncManager();
		}
		return instance;
	}

	public void syncCommentMessages(Context context, final int page) {
		// The callback holds the application context and not the caller's, so a pending request
		// does not keep a finished activity alive.
		final Context app = context.getApplicationContext();
		UserInfos user = AppApplication.getInstance().getUserInfo();
		RequestParams params = new RequestParams();
		// A signed-out user, or a user without an id, is sent with an empty uid.
		params.addBodyParameter("uid", user == null || user.getId() == null ? "" : user.getId());
		params.addBodyParameter("page", "" + page);
		new HttpUtils().send(HttpMethod.POST, ApiUrls.pushMessageUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PushMsgList data = null;
				try {
					data = PushMsgList.parserMsg(responseInfo.result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data == null) {
					// A reply that doesn't parse as a message list becomes the error broadcast,
					// with the server's "message" field as its text.
					onFailure(null, com.alibaba.fastjson.JSON.parseObject(responseInfo.result).getString("message"));
				} else {
					app.sendBroadcast(new Intent("msg_action_comment_data").setPackage(app.getPackageName())
							.putExtra("data", data).putExtra("page", page));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				app.sendBroadcast(new Intent("msg_action_error_data").setPackage(app.getPackageName())
						.putExtra("message", msg));
			}
		});
	}
}
