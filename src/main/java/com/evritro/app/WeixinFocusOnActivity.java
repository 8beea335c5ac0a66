/*
 * Shows an invite-code task screen: a prompt built from stored account names, an invite code to
 * copy and a button that opens another installed app. On the first start with a logged-in user it
 * either shows the finished state, when the user's wx task value is 1, or requests a verify code;
 * later starts request the mission data instead. Network replies are handled by
 * WeixinFocusOnCallback and WeixinTaskCallback. Clicks from a user who is not logged in always
 * open LoginActivity.
 */
package com.evritro.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;


/**
 * 名称：微信邀请码
 */
public class WeixinFocusOnActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 加载进度条
     */
    @ViewInject(R.id.load_progress)
    ProgressBar loadingView;

    /**
     * Container of the invite code; hidden when the task is already finished.
     */
    @ViewInject(R.id.linearLayout)
    RelativeLayout tipView;

    @ViewInject(R.id.invite_code)
    TextView verifyCodeText;

    @ViewInject(R.id.text_jinbi)
    private TextView jinbiView;

    /**
     * Its current text decides what a click on it does: copy the code or request it again.
     */
    @ViewInject(R.id.copy_code)
    TextView hintText;

    @ViewInject(R.id.attention_btn)
    TextView actionButton;

    @ViewInject(R.id.input_text_prompt)
    private TextView inputTextPrompt;

    /**
     * Created in onCreate and used by both requests, so it exists before onStart can send
     * anything.
     */
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_focus);
        setNeedBackGesture(true);
        ViewUtils.inject(this);
        httpUtils = HttpHelper.getHttpUtilsNoCache();
        initViews();
    }

    /**
     * False until the first onStart with a logged-in user, so the task check runs once per
     * activity instance and later starts only refresh the mission.
     */
    private boolean taskChecked;

    @Override
    protected void onStart() {
        super.onStart();
        // Without a logged-in user nothing is requested, and taskChecked stays false so the check
        // runs on a later start.
        if (AppApplication.getInstance().getUserInfo() == null) {
            //未登录
        } else {
            if (taskChecked) {
                requestMission();
            } else {
                //检查关注任务状态
                if (AppApplication.getInstance().getUserInfo().getMyTask().getWx() == 1) {
                    hintText.setText(getResources().getString(R.string.follow_token3));
                    hintText.setEnabled(false);

                    //隐藏微信邀请码
                    tipView.setVisibility(View.GONE);

                    actionButton.setText(getResources().getString(R.string.follow_token3));
                    actionButton.setEnabled(false);
                    actionButton.setBackgroundResource(R.drawable.weixin_focus_no);
                } else {
                    requestVerifyCode();
                }
                // Set in both branches, so later starts call requestMission instead of repeating
                // this check.
                taskChecked = true;
            }
        }
    }

    private void initViews() {
        SharedPreferences sp = getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
        // The setting holds account names separated by commas; a built-in name is used when it is
        // missing.
        String weixinHao = sp.getString(AppConfig.weixinHaoKey, "示例公众号");
        String[] hao = weixinHao.split(",");
        String inputPromptStr = AppApplication.getInstance().getString(R.string.weixinfocusonactivity_open);
        // Each name is wrapped in a blue font tag and quotes, with the "or" string between names
        // but not after the last, e.g. "a,b" gives open text + “a” + or + “b” + closing text.
        for (int i = 0; i < hao.length; i++) {
            inputPromptStr += "<font color='#1C86EE'>“" + hao[i] + "”</font>";
            if (i != hao.length - 1) {
                inputPromptStr += AppApplication.getInstance().getString(R.string.weixinfocusonactivity_or);
            }
        }

        inputPromptStr += AppApplication.getInstance().getString(R.string.weixinfocusonactivity_yesgz);
        // Html.fromHtml turns the font tags into colored spans.
        inputTextPrompt.setText(Html.fromHtml(inputPromptStr));

        hintText.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.textView_apptitle);
        titleView.setText(AppApplication.getInstance().getString(R.string.sign_winxin));

        String value = AppApplication.getInstance().getString(R.string.weixinfocusonactivity_gzweixin);
        jinbiView.setText(Html.fromHtml(value));
    }

    /**
     * 获取微信邀请码
     */
    final void requestVerifyCode() {
        // The current user id fills the single %s in the query.
        String url =
                String.format("http://api.newsapp.example/api/app/verify_code.php?act=get_wx_verify&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4",
                        AppApplication.getInstance().getUserId_2());
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new WeixinFocusOnCallback(this));
    }

    /**
     * 隐藏加载进度条
     */
    final void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The request is sent only when isLogin reports a login; the reply goes to WeixinTaskCallback.
     */
    private void requestMission() {
        if (AppApplication.getInstance().isLogin()) {
            //任务
            String url =
                    String.format("http://api.newsapp.example/api/app/mission.php?uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4",
                            AppApplication.getInstance().getUserId_2());
            httpUtils.send(HttpRequest.HttpMethod.GET, url,new WeixinTaskCallback(this));
        }
    }


    @Override
    public void onClick(View v) {
        // Not being logged in takes precedence over every clickable view and opens the login
        // screen.
        if (AppApplication.getInstance().getUserInfo() == null) {
            //未登录
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            switch (v.getId()) {
                // 复制邀请码
                case R.id.copy_code:
                    // The label text is compared with two string resources; when it matches
                    // neither, the click does nothing.
                    if (hintText.getText().equals(AppApplication.getInstance().getString(R.string.weixinfocusonactivity_fzcode))) {
                        //复制邀请码
                        DeviceUtils.copy(verifyCodeText.getText().toString(), this);
                        ToastUtil.makeText(AppApplication.getInstance().getString(R.string.weixinfocusonactivity_yqcodeok));
                    } else if (hintText.getText().equals(AppApplication.getInstance().getString(R.string.inviteactivity_yqcode))) {
                        //重新获取邀请码
                        requestVerifyCode();
                    }
                    break;

                // 去关注
                case R.id.attention_btn:
                    openWeixin();
                    break;
            }
        }
    }

    // 打开微信
    private void openWeixin() {
        try {
            if (isAppInstalled("com.tencent.mm")) {
                Intent i = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // NEW_TASK starts the other app in its own task; the slide animation is applied
                // through currentActivity from BaseActivity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                currentActivity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            } else {
                ToastUtil.makeText(AppApplication.getInstance().getString(R.string.weixinfocusonactivity_nowenxin));
            }
        } catch (Exception e) {
            // Any exception from the launch is printed and no message is shown.
            e.printStackTrace();
        }
    }

    private boolean isAppInstalled(String uri) {
        return getPackageManager().getLaunchIntentForPackage(uri) != null;
    }
}
