/*
 * Sends comments and forum replies and manages the reply box they are typed into. showDialog
 * builds the box once and reuses it, keeping unsent text as a draft in preferences on dismiss. The
 * send methods read that box or take text directly, post it with a progress dialog shown, and on a
 * successful parse close the box, clear the draft and hand the new Comment to the caller's
 * Handler. The dialog field tracks the one progress dialog in flight, and closeProgress is called
 * before each new request and in every callback.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evritro.app.R;
import com.evritro.app.SendCommentActivity;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.ForumEntity;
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
	// 论坛回复输入框 (showDialog): its send button (R.id.textView_send) goes to sendListener
	private Activity owner;
	private View.OnClickListener sendListener;
	private Dialog inputDialog;
	private EditText inputEdit;

	public CommentDialog() {
	}

	public CommentDialog(Activity owner, View.OnClickListener sendListener) {
		this.owner = owner;
		this.sendListener = sendListener;
	}

	/**
	 * Shows the reply box holding text; what is left unsent in it is kept under "commentMsg" of the
	 * "useInfo" preferences when the box closes (a reply to the same user starts from it again).
	 */
	public void showDialog(String text, String firstLine, Comment replyTo) {
		if (owner == null || owner.isFinishing()) {
			return;
		}
		// The box is inflated only on first use. Later calls just reset its text, and the dismiss
		// listener is attached once.
		if (inputDialog == null) {
			View view = LayoutInflater.from(owner).inflate(R.layout.dialog_forum_comment, null);
			inputEdit = (EditText) view.findViewById(R.id.comment_edit);
			view.findViewById(R.id.textView_send).setOnClickListener(sendListener);
			inputDialog = new AlertDialog.Builder(owner).setView(view).create();
			inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					// commit writes synchronously. After a successful send the text is cleared
					// before dismiss, so an empty draft is stored.
					owner.getSharedPreferences("useInfo", Context.MODE_PRIVATE).edit()
							.putString("commentMsg", inputEdit.getText().toString()).commit();
				}
			});
		}
		// A null text becomes empty. The cursor goes to the end so typing continues after any
		// restored draft.
		inputEdit.setText(text == null ? "" : text);
		inputEdit.setSelection(inputEdit.getText().length());
		inputDialog.show();
	}

	/**
	 * 发表论坛回复: the text of the reply box; commentId is the reply replied to ("" for a reply to the
	 * thread).
	 */
	public void sendForumComment(ForumEntity forum, String commentId, Activity activity, CommentDialog commentDialog,
			Handler handler) {
		// The text is trimmed, so a box holding only spaces counts as empty and nothing is sent. A
		// null or empty commentId becomes parent "0".
		String content = inputEdit == null ? "" : inputEdit.getText().toString().trim();
		postForumReply(activity, forum, null, TextUtils.isEmpty(commentId) ? "0" : commentId, content, handler);
	}

	/**
	 * 发表论坛回复 with the text given; replyTo is the reply replied to, or null.
	 */
	public void sendFourmComment(Activity activity, ForumEntity forum, Comment replyTo, String content, Handler handler) {
		postForumReply(activity, forum, replyTo, replyTo == null ? "0" : replyTo.getId(), content, handler);
	}

	/**
	 * Posts to the forum's feedback.php; on success the handler gets MSG_SEND_OK with the stored
	 * reply, the reply box closes empty and the draft is dropped.
	 */
	private void postForumReply(final Activity activity, ForumEntity forum, final Comment replyTo, String parentId,
			final String content, final Handler handler) {
		// With no activity, no forum or blank content, nothing happens at all: no request, no
		// progress dialog and no handler message.
		if (activity == null || forum == null || TextUtils.isEmpty(content)) {
			return;
		}
		UserInfos user = AppApplication.getInstance().getUserInfo();
		RequestParams params = new RequestParams();
		params.addBodyParameter("tid", "" + forum.getTid());
		params.addBodyParameter("fid", forum.getFid() == null ? "" : forum.getFid());
		params.addBodyParameter("commentId", parentId);
		// Without a logged-in user, uid and username go out as empty strings.
		params.addBodyParameter("uid", user == null ? "" : user.getId());
		params.addBodyParameter("username", user == null ? "" : user.getNickname());
		params.addBodyParameter("message", content);
		ApiUrls.addPublicParams(params);
		closeProgress();
		if (!activity.isFinishing()) {
			dialog = ProgressDialog.show(activity, null, "正在提交...");
		}
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.quanziFeedbackUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeProgress();
						JSONObject result = null;
						try {
							// A body that is not JSON leaves result null: the trace is printed and
							// the failure toast "回复失败" is shown.
							result = JSON.parseObject(responseInfo.result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Comment comment = result == null ? null : result.getObject("comment", Comment.class);
						// Success needs error "0" and a parsable comment object. For example,
						// {"error":"0","comment":{...}} succeeds, while {"error":"1","msg":"x"}
						// toasts "x".
						if (result != null && "0".equals(result.getString("error")) && comment != null) {
							ToastUtil.makeText("回复成功");
							// The replys list is created on demand, so the caller's own Comment
							// object gains the new reply in place.
							if (replyTo != null) {
								if (replyTo.getReplys() == null) {
									replyTo.setReplys(new ArrayList<Comment>());
								}
								replyTo.getReplys().add(comment);
							}
							SendCommentActivity.removeComt();
							if (inputDialog != null) {
								// Cleared before dismiss, so the dismiss listener saves an empty
								// draft.
								inputEdit.setText("");
								inputDialog.dismiss();
							}
							if (handler != null) {
								handler.obtainMessage(MSG_SEND_OK, comment).sendToTarget();
							}
						} else {
							ToastUtil.makeText(result == null || TextUtils.isEmpty(result.getString("msg"))
									? "回复失败" : result.getString("msg"));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the handler gets MSG_SEND_FAIL with no obj, and no
						// toast is shown.
						closeProgress();
						if (handler != null) {
							handler.sendEmptyMessage(MSG_SEND_FAIL);
						}
					}
				});
	}

	/**
	 * 发表文章评论 (ImagesDetail_h5): the text of the reply box; commentId is the comment replied to
	 * ("" for a new comment).
	 */
	public void sendComment(String articleId, String commentId, Activity activity, CommentDialog commentDialog,
			Handler handler) {
		NewsEntity news = new NewsEntity();
		// articleId must be a decimal integer. Otherwise Integer.parseInt throws
		// NumberFormatException before any request is made.
		news.setArticle_id(Integer.parseInt(articleId));
		Comment replyTo = null;
		if (!TextUtils.isEmpty(commentId)) {
			// A Comment carrying only the id is enough for the parent id sent. The reply appended
			// to it is not visible to the caller.
			replyTo = new Comment();
			replyTo.setId(commentId);
		}
		sendNewsComment(activity, news, replyTo, inputEdit == null ? "" : inputEdit.getText().toString().trim(), handler);
	}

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
		// "0" as commentId marks a top-level comment rather than a reply.
		params.addBodyParameter("commentId", replyTo == null ? "0" : replyTo.getId());
		params.addBodyParameter("uid", user == null ? "" : user.getId());
		params.addBodyParameter("message", content);
		ApiUrls.addPublicParams1(params);
		closeProgress();
		if (!activity.isFinishing()) {
			dialog = ProgressDialog.show(activity, null, "正在提交...");
		}
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.postCommentUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeProgress();
						// A null result, meaning the body could not be parsed, takes the failure
						// branch.
						JsonResult result = JsonResult.parseJsonObject(responseInfo.result);
						if (result != null && result.noError()) {
							ToastUtil.makeText("评论成功");
							// The Comment handed on is built locally from what was sent: the
							// server's id, an article id, the current time as "yyyy-MM-dd HH:mm",
							// zero likes, and the user fields if logged in.
							Comment comment = new Comment();
							JSONObject data = JSON.parseObject(result.getData());
							// If the data does not parse to an object, the comment's id stays
							// unset.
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
							if (inputDialog != null) {
								inputEdit.setText("");
								inputDialog.dismiss();
							}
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
						closeProgress();
						if (handler != null) {
							handler.sendEmptyMessage(MSG_SEND_FAIL);
						}
					}
				});
	}

	/**
	 * Dismissing the reply box also triggers its draft save.
	 */
	public void dismissDialog() {
		if (inputDialog != null && inputDialog.isShowing()) {
			inputDialog.dismiss();
		}
		closeProgress();
	}

	private void closeProgress() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// The window of a finished activity is already gone.
			}
		}
		// Cleared unconditionally, so a dialog that was never shown or whose dismiss threw is not
		// retried.
		dialog = null;
	}
}
