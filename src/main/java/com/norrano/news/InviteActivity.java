/*
 * Runs the invite-friends screen: views are injected, the intro text is styled with HTML, and one
 * click handler serves both the screen's buttons and the buttons of a share dialog it builds on
 * demand. Tapping the verify-code button asks the server for a code for the logged-in user through
 * VerifyCodeCallback. Share buttons close the dialog and then share through ShareUtils or open
 * SinaWeiboShareActivity. The shared AppConfig.inviteActive flag is cleared on both create and
 * destroy, and back returns result code 2.
 */
package com.norrano.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.common.AppConfig;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ShareUtils;

public class InviteActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * These fields are filled by ViewUtils.inject in onCreate and stay null until then.
	 */
	@ViewInject(R.id.iv_verify_code)
	TextView verifyCodeButton;
	@ViewInject(R.id.progress_bar)
	ProgressBar progressBar;
	@ViewInject(R.id.content)
	private TextView introText;
	@ViewInject(R.id.btn_invite_friend)
	TextView inviteButton;
	Dialog shareDialog;
	private HttpUtils httpUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		AppConfig.inviteActive=false;
		setNeedBackGesture(true);
		// Must run before initViews, which sets listeners and text on the injected views.
		ViewUtils.inject(this);
		// Kept in a field so every verify-code request reuses the same client.
		httpUtils=HttpHelper.getHttputils();
		initViews();
	}
	
	private void loadVerifyCode(){
		// The current user's id is placed in the query; onClick checks that user info exists
		// before calling here.
		String url=String.format("http://api.newsapp.example/api/app/verify_code.php?act=get_reg_verify&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1",AppApplication.getApp().getUserInfo().getId());
		httpUtils.send(HttpMethod.GET, url, new VerifyCodeCallback(this));
	}
	
	private void initViews(){
		// The font tag colours the number red once Html.fromHtml renders the string below.
		String text1=AppApplication.getApp().getString(R.string.invite_friends_tips)+"<font color= 'red'>8</font>"+AppApplication.getApp().getString(R.string.invite_friends_tips4);
		inviteButton.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
		introText.setText(Html.fromHtml(text1));
		TextView textTitle=(TextView)findViewById(R.id.tv_header_title);
		textTitle.setText(AppApplication.getApp().getString(R.string.invite_friends_text));
		String text=AppApplication.getApp().getString(R.string.invite_friends_tips2)+"<font color= 'red'>+8</font>"+AppApplication.getApp().getString(R.string.invite_friends_tips3);
		inviteButton.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
		TextView textTitle1=(TextView)findViewById(R.id.tv_header_title);
		textTitle1.setText(AppApplication.getApp().getString(R.string.invite_friends_text));
		// The button is enabled and given the red background unconditionally on every start.
		inviteButton.setEnabled(true);
		inviteButton.setBackgroundResource(R.drawable.red_button_bound);
	}

	@Override
	public void onClick(View v) {
		// One switch serves both the screen's buttons and the share dialog's buttons, because
		// showShareDialog registers this activity as their listener.
		switch(v.getId()){
		case R.id.iv_verify_code:
			if (AppApplication.getApp().getUserInfo()!=null) {
				loadVerifyCode();
			}
			break;
		case R.id.btn_invite_friend:
			showShareDialog();
			break;
		case R.id.item_share_wechat:
			// The dialog is null if invite was never tapped, so it is checked before being
			// dismissed ahead of sharing.
			if(shareDialog!=null){
				shareDialog.dismiss();
			}
			// currentActivity is inherited from BaseActivity and passed as the sharing context.
			ShareUtils.shareNewsForInvite(currentActivity, AppConfig.inviteWeixinText);
			break;
		case R.id.item_share_weibo:
			if(shareDialog!=null){
				shareDialog.dismiss();
			}
			ShareUtils.shareNewsForInvite(currentActivity, AppConfig.inviteWeiboText);
			break;
		case R.id.item_share_sina_weibo:
			if(shareDialog!=null){
				shareDialog.dismiss();
			}
			shareToWeibo();
			break;
		default:
			break;
		}
	}

	private void shareToWeibo(){
		// Every extra is a fixed value: type 2, empty image and id, and the same page for all
		// three URL extras.
		Intent shareActivity=new Intent(this,SinaWeiboShareActivity.class);
		shareActivity.putExtra("image", "");
		shareActivity.putExtra("content", AppApplication.getApp().getString(R.string.invite_friends_tips5));
		shareActivity.putExtra("title", "推荐你一款非常好的军事资讯APP，赶紧进来看看能收获什么吧");
		shareActivity.putExtra("url", "http://www.newsapp.example/index/app.html");
		shareActivity.putExtra("url1", "http://www.newsapp.example/index/app.html");
		shareActivity.putExtra("url2", "http://www.newsapp.example/index/app.html");
		shareActivity.putExtra("type", 2);
		shareActivity.putExtra("id", "");
		// The static share context is set before the activity starts, so ShareUtils can reach this
		// screen from the share flow.
		ShareUtils.shareContext=this;
		startActivity(shareActivity);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfig.inviteActive=false;
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void showShareDialog() {
		// A new dialog is built on each tap, replacing the reference used by the dismiss calls in
		// onClick.
		shareDialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.share_dialog,null);
		ImageView closeDialog=(ImageView)dialogView.findViewById(R.id.share_dialog_close);
		closeDialog.setOnClickListener(new CloseDialogListener(this));
		ImageButton itemShareWeChatFriend=(ImageButton)dialogView.findViewById(R.id.item_share_wechat);
		itemShareWeChatFriend.setOnClickListener(this);
		ImageButton itemShareSinaWeibo=(ImageButton)dialogView.findViewById(R.id.item_share_sina_weibo);
		itemShareSinaWeibo.setOnClickListener(this);
		ImageButton itemShareTencentWeibo=(ImageButton)dialogView.findViewById(R.id.item_share_weibo);
		itemShareTencentWeibo.setOnClickListener(this);
		// Skipped while finishing, to avoid showing a window for an activity that is going away.
		if(!isFinishing()){
			shareDialog.show();
			shareDialog.setCanceledOnTouchOutside(true);
			// Set after show so the inflated view replaces the content AlertDialog installs when
			// it is first shown.
			shareDialog.getWindow().setContentView(dialogView);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Result code 2 with an empty intent is returned to the caller on every back press.
		setResult(2, new Intent());
		super.onBackPressed();
	}
	
}
