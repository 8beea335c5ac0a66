/*
 * Collects a comment's text and returns it as a result to the screen that opened this one. The
 * caller's extras set the comment kind, a draft key and a hint. readIntentExtras must run before
 * initViews, because the draft lookup and the hint use those fields. When the activity finishes,
 * unsent text is kept in a static map under saveKey, so reopening with the same key restores it
 * until removeComt clears it. An emoji panel writes into the same EditText and is hidden on back,
 * when the text field is tapped, and on stop.
 */
package com.norrano.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.mierviews.view.MierBiaoQin;
import com.norrano.news.app.AppApplication;
import com.norrano.news.app.AppManager;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.common.EmojiData;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论
 * 
 */
public class SendCommentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 保存评论的key */
	private static String saveKey;
	/** 缓存的评论的map */
	private static Map<String, String> map = new HashMap<String, String>();
	private TextView send;
	private EditText editText;
	/** 表情按钮图标 */
	private ImageView addFaceIcon;
	private View emojiContainer;
	/** 表情的view */
	private MierBiaoQin mMierBiaoQin;
	/** 评论类型，提示文字 */
	private String commentType, hintMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras();
		setContentView(R.layout.layout_comment);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		TextView titleName = (TextView) this.findViewById(R.id.tv_comment_title);
		titleName.setText(AppApplication.getApp().getString(R.string.comment));
		send = (TextView) this.findViewById(R.id.tv_top_send);
		send.setText(AppApplication.getApp().getString(R.string.send));
		send.setVisibility(View.VISIBLE);
		send.setOnClickListener(this);
		addFaceIcon = (ImageView) this.findViewById(R.id.iv_add_emoji);
		addFaceIcon.setImageResource(R.drawable.icon_add_emoji);
		addFaceIcon.setOnClickListener(this);
		editText = (EditText) this.findViewById(R.id.editText1);
		editText.setOnClickListener(this);
		editText.setHint(AppApplication.getApp().getString(R.string.input_comment));
		// A cached draft takes priority. The caller's hint is applied only when there is no draft;
		// otherwise the generic input_comment hint set above stays.
		String cachedComment = map.get(saveKey);
		if (!TextUtils.isEmpty(cachedComment)) {
			editText.setText(cachedComment);
		} else if (!TextUtils.isEmpty(hintMessage)) {
			editText.setHint(this.hintMessage);
		}
		emojiContainer = this.findViewById(R.id.pager_container);
		mMierBiaoQin = (MierBiaoQin) this
				.findViewById(R.id.ui_biaoqin_entertainment);
		mMierBiaoQin.addList(EmojiData.BQGreenTxtList(),
				EmojiData.BQGreenPiclist());
		mMierBiaoQin.addList(EmojiData.BQWhiteTxtList(),
				EmojiData.BQWhitePiclist());
		mMierBiaoQin.configView(editText, emojiContainer, 5,
				R.drawable.ic_biaoqing_delete_key);
		// The emoji toggle icon is hidden here, so the iv_add_emoji branch in onClick runs only if
		// something makes the icon visible again.
		addFaceIcon.setVisibility(View.GONE);
	}

	/**
	 * 读取传入的参数
	 */
	@SuppressLint("NewApi")
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		// Bundle.getString with a default returns that default when the key is absent. A missing
		// type therefore becomes "0", which submitComment rejects with a try-again toast.
		commentType = bundle.getString("comtType", "0");
		// saveKey is static, so opening another instance replaces the key that finish and
		// removeComt use.
		saveKey = bundle.getString("saveKey", "undefine");
		hintMessage = bundle.getString("showMesg", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_emoji:
			mMierBiaoQin.showOrHideView();
			break;
		case R.id.tv_top_send:
			submitComment();
			break;
		case R.id.editText1:// 隐藏表情，显示键盘
			mMierBiaoQin.setVisibility(View.GONE);
			DialogUtils.getSoftware(editText);
			break;
		default:
			break;
		}
	}

	private void submitComment() {
		// A user who is not logged in is sent to the login screen, and this screen stays open with
		// its text intact.
		if (!AppApplication.getApp().isLogin()) {
			Intent gotoWhichIntent = new Intent(currentActivity,
					LoginActivity.class);
			currentActivity.startActivity(gotoWhichIntent);
		} else {
			String commentString = editText.getText().toString().trim();
			// Because of the trim, input such as "   " counts as empty and only shows a toast.
			if (TextUtils.isEmpty(commentString.trim())) {
				ToastUtils.makeText( getResources().getString(R.string.empty_coment));
			} else {
				// Both supported kinds return the trimmed text under "commentMsg" with result code
				// 1. For example, type "2" with "  hi " returns "hi".
				if ("2".equals(commentType)) {// 圈子评论
					Intent itIntent = new Intent(this, CircleDetailActivity.class);
					itIntent.putExtra("commentMsg", commentString);
					setResult(1, itIntent);
					AppManager.getAppManager().finishActivity();
					this.overridePendingTransition(0, R.anim.push_bottom_out);
				} else if ("1".equals(commentType)) {// 新闻评论
					Intent itIntent = new Intent(this, DetailsActivity.class);
					itIntent.putExtra("commentMsg", commentString);
					setResult(1, itIntent);
					AppManager.getAppManager().finishActivity();
					this.overridePendingTransition(0, R.anim.push_bottom_out);
				} else {
					ToastUtils.showText( AppApplication.getApp().getString(R.string.try_again));
				}
			}
		}
	}

	@Override
	public void finish() {
		// Only non-empty text is stored. Emptying the field does not remove an older draft for the
		// same key; that draft stays until removeComt runs.
		String note = editText.getText().toString();
		if (!TextUtils.isEmpty(note)) {
			map.put(saveKey, note);
		}
		super.finish();
	}

	/** 移除评论 */
	public static void removeComt() {
		// Removes the draft for whichever saveKey was read most recently, which may belong to a
		// later instance.
		map.remove(saveKey);
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes an open emoji panel. The next one closes the screen
		// with the slide-down animation.
		if (mMierBiaoQin != null && mMierBiaoQin.getVisibility() == View.VISIBLE) {
			mMierBiaoQin.setVisibility(View.GONE);
		} else {
			AppManager.getAppManager().finishActivity();
			this.overridePendingTransition(0, R.anim.push_bottom_out);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object tag = view.getTag();
		if (tag != null) {
			// The emoji text comes from the tapped view's tag, so a view without a tag adds
			// nothing.
			editText.append(tag.toString());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hiding the panel here means it is closed when the screen is shown again.
		mMierBiaoQin.setVisibility(View.GONE);
	}
}
