/*
 * Collects a comment and hands it back to the calling screen through setResult, with
 * RESULT_COMMENT and the text under COMMENT_MSG_KEY. That happens only when the user is logged in
 * and the intent's commentType is TYPE_CIRCLE or TYPE_DETAILS. Unsent text survives between
 * openings in the static draftMap, keyed by the SAVE_KEY_KEY extra: finish stores it, initViews
 * restores it and removeComt drops the current entry. readIntentExtras has to run before
 * initViews.
 */
package com.evritro.app;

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
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.HtmlEmojiData;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens for clicks on its own views and for item clicks, which append text to the comment box.
 */
public class SendCommentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String COMMENT_TYPE_KEY = "comtType";
	public static final String SAVE_KEY_KEY = "saveKey";
	public static final String COMMENT_MSG_KEY = "commentMsg";
	public static final String SHOW_MESG_KEY = "showMesg";

	public static final String TYPE_DETAILS = "1";
	public static final String TYPE_CIRCLE = "2";

	public static final int RESULT_COMMENT = 1;

	/**
	 * Static, so removeComt acts on the key of the comment screen created most recently.
	 */
	private static String draftKey;// 草稿箱Key
	/**
	 * Static map from draftKey to unsent text. It lasts as long as the process and is shared by
	 * every instance.
	 */
	private static Map<String, String> draftMap = new HashMap<String, String>();// 草稿箱

	private TextView sendButton;// 发送按钮
	private EditText commentEdit;// 内容编辑框
	private ImageView emojiButton;// 表情按钮

	private View bottomLayout;// 操作栏
	private MierBiaoQin emojiView;// 表情列表

	/**
	 * Chooses the return path in submitComment. Any other value, including the "0" default, only
	 * shows a failure toast.
	 */
	private String commentType;// 评论类型

	/**
	 * Shown as the hint when no draft exists for draftKey.
	 */
	private String showMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the intent extras before the views are set up. initViews needs draftKey and
		// showMessage to fill the edit box.
		readIntentExtras();

		setContentView(R.layout.activity_sendcomment);

		initViews();
	}

	private void initViews() {
		TextView main_title = (TextView) this.findViewById(R.id.textView_apptitle);
		main_title.setText(AppApplication.getInstance().getString(R.string.sendcommentactivity_isscontent));

		sendButton = (TextView) this.findViewById(R.id.page_head_function);
		sendButton.setText(AppApplication.getInstance().getString(R.string.sendcommentactivity_iss));
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(this);

		emojiButton = (ImageView) this.findViewById(R.id.menu1);
		emojiButton.setImageResource(R.drawable.addbiaoqing);
		emojiButton.setOnClickListener(this);

		commentEdit = (EditText) this.findViewById(R.id.comment_mesg);
		commentEdit.setOnClickListener(this);

		commentEdit.setHint(AppApplication.getInstance().getString(R.string.sendcommentactivity_write));
		// A saved draft takes precedence over showMessage. With neither, the default hint stays.
		String draft = draftMap.get(draftKey);
		if (!TextUtils.isEmpty(draft))
			commentEdit.setText(draft);
		else if (!TextUtils.isEmpty(showMessage))
			commentEdit.setHint(showMessage);

		bottomLayout = findViewById(R.id.includeBottom_content);
				
		emojiView = (MierBiaoQin) findViewById(R.id.mierbiaoqing);// 表情View
		emojiView.addList(HtmlEmojiData.BQGreenTxtList(), HtmlEmojiData.BQGreenPiclist());
		emojiView.addList(HtmlEmojiData.BQWhiteTxtList(), HtmlEmojiData.BQWhitePiclist());
		emojiView.configView(commentEdit, bottomLayout, 5, R.drawable.yuandian);

		// The emoji view is still wired to commentEdit, but its button is hidden.
		emojiButton.setVisibility(View.GONE);// 隐藏表情按钮
	}

	/**
	 * Bundle.getString with a default value is a newer API, hence the NewApi suppression. Missing
	 * keys give commentType "0", draftKey "undefine" and an empty showMessage.
	 */
	@SuppressLint("NewApi")
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		commentType = bundle.getString(COMMENT_TYPE_KEY, "0");
		draftKey = bundle.getString(SAVE_KEY_KEY, "undefine");
		showMessage = bundle.getString(SHOW_MESG_KEY, "");

	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.comment_mesg:
			emojiView.setVisibility(View.GONE);
			DialogUtils.getSoftware(commentEdit);
			break;
		case R.id.page_head_function:
			submitComment();
			break;
		case R.id.menu1:
			emojiView.showOrHideView();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交评论内容
	 */
	private void submitComment() {
		// A logged-out user is sent to LoginActivity, and the text stays in the box.
		if (!AppApplication.getInstance().isLogin()) {// 没有登陆
			Intent intent = new Intent(currentActivity, LoginActivity.class);
			currentActivity.startActivity(intent);
		} else {
			String commentMsg = commentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(commentMsg))
				ToastUtil.makeText(getResources().getString(R.string.sendcommentactivity_contentnull));
			else {
				// Circle comments return a bare intent, while article comments return one aimed at
				// DetailsActivity that serves only as result data. Both carry the text under
				// COMMENT_MSG_KEY with RESULT_COMMENT.
				if (TYPE_CIRCLE.equals(commentType)) {// 在圈儿详情中评论
					Intent intent = new Intent();
					intent.putExtra(COMMENT_MSG_KEY, commentMsg);
					this.setResult(RESULT_COMMENT, intent);
					// 结束当前Activity
					AppManager.getAppManager().finishActivity();
					overridePendingTransition(0, R.anim.translate_slide_out_bottom);
				} else if (TYPE_DETAILS.equals(commentType)) {// 在文章详情中评论
					Intent intent = new Intent(this, DetailsActivity.class);
					intent.putExtra(COMMENT_MSG_KEY, commentMsg);
					this.setResult(RESULT_COMMENT, intent);
					// 结束当前Activity
					AppManager.getAppManager().finishActivity();
					overridePendingTransition(0, R.anim.translate_slide_out_bottom);
				} else {
					ToastUtil.showText(AppApplication.getInstance().getString(R.string.sendcommentactivity_failagain));
				}
			}
		}
	}

	@Override
	public void finish() {
		// Only non-empty text is stored. An emptied box leaves any older draft for this key in
		// place.
		String oldMessage = commentEdit.getText().toString();
		if (!TextUtils.isEmpty(oldMessage))
			draftMap.put(draftKey, oldMessage);

		super.finish();
	}

	/**
	 * 把当前草稿从草稿箱移除
	 */
	public static void removeComt() {
		// Removes the entry for the static draftKey.
		draftMap.remove(draftKey);
	}

	@Override
	public void onBackPressed() {
		// A back press first closes a visible emoji view, and only after that finishes the screen.
		if (emojiView != null && emojiView.getVisibility() == View.VISIBLE) {// 如果表情View显示的就关闭
			emojiView.setVisibility(View.GONE);
		} else {
			// 结束当前Activity
			AppManager.getAppManager().finishActivity();
			overridePendingTransition(0, R.anim.translate_slide_out_bottom);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> gridView, View view, int position, long id) {
		// Appends the tapped view's tag text at the end of the box, not at the cursor. Views
		// without a tag are ignored.
		Object tag = view.getTag();
		if(tag != null)
			commentEdit.append(tag.toString());
	}

	/**
	 * Hides the emoji view so it is closed when the screen returns.
	 */
	protected void onStop() {
		super.onStop();
		emojiView.setVisibility(View.GONE);
	}
}
