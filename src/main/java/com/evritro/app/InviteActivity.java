/*
 * Shows the invite screen. On create it clears AppConfig.inviteFlag, injects the annotated views,
 * fills the rules text and enables the invite button. Tapping the code view fetches an invite code
 * over HTTP when a user is signed in, and InviteCodeCallback handles the reply. Tapping the invite
 * button opens a share dialog whose icons route back through the same onClick; the Sina Weibo icon
 * closes it and hands share text and link to SinaWeiboShareActivity. Back returns result code 2,
 * and onDestroy clears inviteFlag again.
 */
package com.evritro.app;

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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ShareStats;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.invite_code)
    TextView inviteCodeView;
    @ViewInject(R.id.load_progress)
    ProgressBar loadProgress;
    @ViewInject(R.id.btn_invite)
    TextView inviteButton;
	@ViewInject(R.id.rules1)
	private TextView rulesText1;
	@ViewInject(R.id.rules2)
	private TextView rulesText2;
    /**
     * Shared client from HttpHelper, set in onCreate; loadInviteCode sends through it, so it must
     * exist before any tap on the code view.
     */
    private HttpUtils httpUtils;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        AppConfig.inviteFlag = false;
        setNeedBackGesture(true);
        // Must run after setContentView, because it resolves the @ViewInject fields from the
        // inflated layout; initViews below would otherwise hit null fields.
        ViewUtils.inject(this);
        httpUtils = HttpHelper.getHttputils();
        initViews();
    }
    private void loadInviteCode() {

        // The id from getUserId_2 fills the %s in the query, and the reply goes to
        // InviteCodeCallback, which holds this activity.
        String inviteAddress = String.format("http://api.app-backend.example/api/app/verify_code.php?act=get_reg_verify&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4",AppApplication.getInstance().getUserId_2());
        httpUtils.send(HttpRequest.HttpMethod.GET, inviteAddress, new InviteCodeCallback(this));
    }
    private void initViews() {
    	// The number sits inside a red font tag; Html.fromHtml below turns the string into styled
    	// text for rulesText1.
    	String sharetext = AppApplication.getInstance().getString(R.string.inviteactivity_dayshare) +"<font color= 'red'>"+"8"+ "</font>"+ AppApplication.getInstance().getString(R.string.inviteactivity_dayone);
        inviteButton.setOnClickListener(this);
        inviteCodeView.setOnClickListener(this);
        rulesText1.setText(Html.fromHtml(sharetext));
        ((TextView)findViewById(R.id.textView_apptitle)).setText(AppApplication.getInstance().getString(R.string.sign_yaoqing));
        String yqtext=AppApplication.getInstance().getString(R.string.inviteactivity_yqwin)+"<font color= 'red'>"+"+8"+"</font>" + AppApplication.getInstance().getString(R.string.inviteactivity_yqwinmore);;
        inviteButton.setOnClickListener(this);
        inviteCodeView.setOnClickListener(this);
        ((TextView)findViewById(R.id.textView_apptitle)).setText(AppApplication.getInstance().getString(R.string.sign_yaoqing));
        inviteButton.setEnabled(true);
        inviteButton.setBackgroundResource(R.drawable.weixin_fouce_select);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_code:
            	UserInfos user = AppApplication.getInstance().getUserInfo();
            	// Without stored user info the tap does nothing, so no code request is sent when
            	// no one is signed in.
            	if(user!=null) {
            		loadInviteCode();
            	}
                break;
            case R.id.btn_invite:
            	showShareDialog();
                break;
            case R.id.sign_xinlang_img:
                // The dialog is closed before the share screen opens; the null check covers the
                // case where showShareDialog never built one.
                if(shareDialog !=null)
                    shareDialog.dismiss();
                shareToSinaWeibo();
                break;
            default:
                break;
        }

    }
    private void shareToSinaWeibo() {
        Intent intent = new Intent(this,SinaWeiboShareActivity.class);
        intent.putExtra("image","");
        intent.putExtra("content", AppApplication.getInstance().getString(R.string.inviteactivity_tj));
        intent.putExtra("title", "推荐你一款非常好的军事资讯APP，赶紧进来看看能收获什么吧");
        intent.putExtra("url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.evritro.app");

        intent.putExtra("url1", "http://a.app.qq.com/o/simple.jsp?pkgname=com.evritro.app");
        intent.putExtra("url2", "http://a.app.qq.com/o/simple.jsp?pkgname=com.evritro.app");
        intent.putExtra("type",2);
        intent.putExtra("id","");

        // Set before startActivity so ShareStats can reach this activity while the share screen
        // runs.
        ShareStats.sharingContext=this;
        startActivity(intent);

    }
    Dialog shareDialog;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.inviteFlag = false;
    }
    @Override
    protected void onStart() {
        super.onStart();

    }
    private void showShareDialog(){
        // A new dialog is built on every tap, and the field keeps the latest one so onClick can
        // dismiss it.
        shareDialog = new AlertDialog.Builder(this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_invite_share, null);
        ImageView closeView = (ImageView) layout.findViewById(R.id.image_close);
        closeView.setOnClickListener(new InviteDialogDismissListener(this));
        ((ImageButton)layout.findViewById(R.id.sign_weixin_img)).setOnClickListener(this);
        ((ImageButton)layout.findViewById(R.id.sign_friend_img)).setOnClickListener(this);
        ((ImageButton)layout.findViewById(R.id.sign_xinlang_img)).setOnClickListener(this);
        // Skips showing while the activity is finishing, since a dialog cannot attach to a window
        // that is going away.
        if (!this.isFinishing()) {
            shareDialog.show();
            shareDialog.setCanceledOnTouchOutside(true);
            // The layout is set after show(), because AlertDialog installs its own content when
            // first shown and would replace anything set earlier.
            shareDialog.getWindow().setContentView(layout);
        }
    }
    @Override
    public void onBackPressed() {
    	// Result code 2 with an empty intent is set before super.onBackPressed(), which finishes
    	// the activity and delivers it to the caller.
    	setResult(2, new Intent());
		super.onBackPressed();
	}
    
    
}
