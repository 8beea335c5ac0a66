/*
 * Lets the user edit the title of a Sina Weibo share before sending it. initViews sets the header,
 * turns the header's function view into a send button, and builds a ShareBean from the launching
 * intent's extras. The send click runs shareToSina. onActivityResult passes results on to
 * UMShareAPI.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ShareBean;
import com.evritro.app.util.ShareStats;

public class SinaWeiboShareActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView shareButton;
	ShareBean shareBean;
	private EditText titleEdit;

	int shareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tcent_share);
		initViews();
	}

	private void shareToSina() {
		// The edited text, with surrounding whitespace trimmed, replaces the title taken from the
		// intent.
		shareBean.setTitle(titleEdit.getText().toString().trim());
		// This version shares to Sina Weibo through its share SDK (ShareStats), which signs in
		// itself. The screen closes straight after the share call is issued, without waiting for
		// its result.
		ShareStats.setSINAShareContent(this, shareBean);
		onBackPressed();

	}

	private void initViews() {
		((TextView) findViewById(R.id.page_head_title)).setText(getResources()
				.getString(R.string.msg_sina));

		shareButton = (TextView) findViewById(R.id.page_head_function);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		shareButton.setText(getResources().getString(R.string.suggest_send));

		// The editable title field uses the platform id android.R.id.edit in this layout.
		titleEdit = (EditText) findViewById(android.R.id.edit);

		shareType = getIntent().getIntExtra("type", 0);
		Intent intent = getIntent();
		if (intent != null) {
			shareBean = new ShareBean();
			shareBean.setShare_abstract(intent.getStringExtra("content"));
			shareBean.setShare_img(intent.getStringExtra("image"));
			shareBean.setShare_url(intent.getStringExtra("url"));

			String url = intent.getStringExtra("url1");

			// A missing or empty url1 falls back to url. For example, url "a" with url1 "" gives a
			// share URL of "a", while url1 "b" gives "b". url2 is handled the same way for
			// share_wx_url.
			if (url == null || url.equals("")) {
				shareBean.setShareUrl_share(intent.getStringExtra("url"));

			} else {
				shareBean.setShareUrl_share(url);
			}

			String url2 = intent.getStringExtra("url2");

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The header send button is the only view handled here.
		case R.id.page_head_function:
			shareToSina();

		}

	}
}
