package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ShareBean;
import com.norrano.news.utils.LoginUtils;
import com.norrano.news.utils.ShareUtils;

public class SinaWeiboShareActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView shareButton;
	StatusesAPI statusesApi;
	ShareBean shareBean;
	Oauth2AccessToken accessToken;
	private SsoHandler ssoHandler;
	private EditText titleEdit;

	int shareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_letter);
		// Sets up the title bar, the submit button and the share data from the launching intent;
		// shareBean is only built when getIntent() returned non-null.
		initGestureDetector();
	}

	private void applyTheme() {
		// Whatever the user typed in the edit box replaces the intent title before sharing.
		shareBean.setTitle(titleEdit.getText().toString().trim());
		accessToken = LoginUtils.getSinaAccessToken();
		// With no stored token the post is not sent here; login is started instead and
		// SinaLoginCallback2 gets this activity to carry on.
		if (accessToken == null) {
			AuthInfo authInfo = new AuthInfo(currentActivity,
					"YOUR_SINA_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			ssoHandler = new SsoHandler(currentActivity, authInfo);
			// ssoHandler is kept in a field so that onActivityResult can hand the SSO result back
			// to it.
			LoginUtils.sinaLogin(this, ssoHandler, new SinaLoginCallback2(this));
		} else {
			statusesApi = new StatusesAPI(this, "YOUR_SINA_APP_KEY",
					accessToken);
			// shareType comes from the "type" extra and is 0 when absent.
			ShareUtils.shareBySina(shareBean, statusesApi, shareType);
			// The screen closes straight after the share call is issued, without waiting for its
			// result.
			onBackPressed();
		}

	}

	private void initGestureDetector() {
		((TextView) findViewById(R.id.tb_title)).setText(getResources()
				.getString(R.string.msg_sina));

		shareButton = (TextView) findViewById(R.id.btn_commit);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		shareButton.setText(getResources().getString(R.string.submit));

		titleEdit = (EditText) findViewById(android.R.id.edit);

		// getIntent() is used here before the null check below, so that check does not guard this
		// line.
		shareType = getIntent().getIntExtra("type", 0);
		Intent intent = getIntent();
		if (intent != null) {
			shareBean = new ShareBean();
			shareBean.setShare_abstract(intent.getStringExtra("content"));
			shareBean.setShare_img(intent.getStringExtra("image"));
			shareBean.setShare_url(intent.getStringExtra("url"));

			String url = intent.getStringExtra("url1");

			// An empty or missing "url1" falls back to the plain "url" extra; "url2" below does
			// the same for the WeChat link.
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
		// ssoHandler stays null until a login has been started, so results that arrive before then
		// are only passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_commit:
			applyTheme();

		}

	}
}
