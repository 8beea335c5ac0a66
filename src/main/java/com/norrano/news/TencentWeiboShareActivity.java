/*
 * Builds a share form from the launching Intent's extras. The title goes into an editable field,
 * and the text, image and link extras fill a ShareBean. Two alternate link extras each fall back
 * to the plain link when they are absent or empty. The commit button in the title bar is made
 * visible and, when pressed, leaves the screen through back navigation.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ShareBean;

public class TencentWeiboShareActivity extends BaseActivity implements
		View.OnClickListener {
	private ShareBean shareBean;
	private EditText titleEdit;
	private TextView shareButton;
	private int shareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_letter);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tb_title)).setText(getResources()
				.getString(R.string.msg_tencent));

		shareButton = (TextView) findViewById(R.id.btn_commit);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		shareButton.setText(getResources().getString(R.string.submit));

		titleEdit = (EditText) findViewById(android.R.id.edit);

		shareType = getIntent().getIntExtra("type", 0);
		Intent intent = getIntent();
		if (intent != null) {
			shareBean = new ShareBean();
			shareBean.setShare_abstract(intent.getStringExtra("content"));
			shareBean.setShare_img(intent.getStringExtra("image"));
			shareBean.setShare_url(intent.getStringExtra("url"));

			String url = intent.getStringExtra("url1");

			// A missing or empty url1 falls back to url, so with url1 absent and url set to a
			// link, the share link becomes that same link.
			if (url == null || url.equals("")) {
				shareBean.setShareUrl_share(intent.getStringExtra("url"));

			} else {
				shareBean.setShareUrl_share(url);
			}

			String url2 = intent.getStringExtra("url2");

			// The same fallback as above, applied to url2 for the second link field.
			if (url2 == null || url2.equals("")) {
				shareBean.setShare_wx_url(intent.getStringExtra("url"));
			} else {
				shareBean.setShare_wx_url(url2);
			}

			shareBean.setTitle(intent.getStringExtra("title"));
			titleEdit.setText(shareBean.getTitle());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_commit:
			onBackPressed();
			break;

		default:
			break;
		}

	}

}
