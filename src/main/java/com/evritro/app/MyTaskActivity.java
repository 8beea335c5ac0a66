/*
 * Shows each daily task with a done or not-done marker and opens a screen for the tapped task.
 * Seven injected yes/no view pairs are copied into two parallel arrays in a fixed order: login,
 * sign, reply, share, weixin, friend, phone. setTaskState shows pair index's yes view when state
 * reaches count, and its no view otherwise. refreshTaskStates runs at every onStart and re-reads
 * the logged-in user's task record. Several rows send logged-out users to LoginActivity instead.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.MyTask;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.text_task_login)
    private TextView loginTaskText;

    @ViewInject(R.id.text_yes_login)
    private TextView yesLoginText;

    @ViewInject(R.id.text_no_login)
    private TextView noLoginText;

    @ViewInject(R.id.text_task_sign)
    private TextView signTaskText;

    @ViewInject(R.id.text_yes_sign)
    private TextView yesSignText;

    @ViewInject(R.id.text_no_sign)
    private TextView noSignText;

    @ViewInject(R.id.text_task_reply)
    private TextView replyTaskText;

    @ViewInject(R.id.text_yes_reply)
    private TextView yesReplyText;

    @ViewInject(R.id.text_no_reply)
    private TextView noReplyText;

    @ViewInject(R.id.text_task_share)
    private TextView shareTaskText;

    @ViewInject(R.id.text_yes_share)
    private TextView yesShareText;

    @ViewInject(R.id.text_no_share)
    private TextView noShareText;

    @ViewInject(R.id.text_task_weixin)
    private TextView weixinTaskText;

    @ViewInject(R.id.text_yes_weixin)
    private TextView yesWeixinText;

    @ViewInject(R.id.text_no_weixin)
    private TextView noWeixinText;

    @ViewInject(R.id.text_task_friend)
    private TextView friendTaskText;

    @ViewInject(R.id.text_yes_friend)
    private TextView yesFriendText;

    @ViewInject(R.id.text_no_friend)
    private TextView noFriendText;

    @ViewInject(R.id.text_task_phone)
    private TextView phoneTaskText;

    @ViewInject(R.id.text_yes_phone)
    private TextView yesPhoneText;

    @ViewInject(R.id.text_no_phone)
    private TextView noPhoneText;

    /**
     * Slots 0 to 6 follow the order set in initViews, and refreshTaskStates passes the same
     * indexes.
     */
    private TextView[] yesViews = new TextView[7];
    private TextView[] noViews = new TextView[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_task);
        this.setNeedBackGesture(true);

        // Injection must run before initViews, which copies the injected views into the arrays.
        ViewUtils.inject(this);
        initViews();

    }

    //0为浏览页面 1 签到
    private int entryWay;

    private void initViews() {
        findViewById(R.id.linear_friend).setOnClickListener(this);

        findViewById(R.id.linear_login).setOnClickListener(this);

        findViewById(R.id.linear_phone).setOnClickListener(this);

        findViewById(R.id.linear_reply).setOnClickListener(this);

        findViewById(R.id.linear_share).setOnClickListener(this);

        findViewById(R.id.linear_sign).setOnClickListener(this);

        findViewById(R.id.linear_weixin).setOnClickListener(this);
        final TextView titleTV = (TextView) findViewById(R.id.textView_apptitle);
        titleTV.setText("浏览任务");

        yesViews[0] = yesLoginText;
        yesViews[1] = yesSignText;
        yesViews[2] = yesReplyText;
        yesViews[3] = yesShareText;
        yesViews[4] = yesWeixinText;
        yesViews[5] = yesFriendText;
        yesViews[6] = yesPhoneText;

        noViews[0] = noLoginText;
        noViews[1] = noSignText;
        noViews[2] = noReplyText;
        noViews[3] = noShareText;
        noViews[4] = noWeixinText;
        noViews[5] = noFriendText;
        noViews[6] = noPhoneText;

        // A missing extra gives 0.
        entryWay = getIntent().getIntExtra("way", 0);
    }

    private void refreshTaskStates() {
        if (AppApplication.getInstance().isLogin()) {
            MyTask myTask = AppApplication.getInstance().getUserInfo().getMyTask();
            if (myTask != null) {
                loginTaskText.setText(getResources().getString(R.string.mytaskactivity_award));
                // Being logged in with a task record counts as the login task done, so pair 0
                // shows yes.
                setTaskState(1, 1, 0);
                // getSignIn is a string; parseBoolean is true only for "true" in any case, so any
                // other value, including null, marks sign not done.
                if (Boolean.parseBoolean(AppApplication.getInstance().getUserInfo().getSignIn())) {
                    setTaskState(1, 1, 1);
                } else {
                    setTaskState(0, 1, 1);
                }
                // The reply text caps the count at 1, so 3 replies read 1/1, while the marker uses
                // the raw count and is done at 1 or more.
                replyTaskText.setText(AppApplication.getInstance().
                        getString(R.string.mytaskactivity_tenjf) +
                        Math.min(1, myTask.getReply()) + "/1)");
                setTaskState(myTask.getReply(), 1, 2);

                // The share text is not capped, so 2 shares read 2/1.
                shareTaskText.setText(AppApplication.getInstance().
                        getString(R.string.mytaskactivity_fivejf)
                        + myTask.getShare() + "/1)");
                setTaskState(myTask.getShare(), 1, 3);

                // For weixin, friend and phone, any value of 1 or more marks the task done.
                setTaskState(myTask.getWx(), 1, 4);

                setTaskState(myTask.getYaoqing(), 1, 5);

                setTaskState(myTask.getMobile_stat(), 1, 6);

                weixinTaskText.setText(getResources().getString(R.string.mytaskactivity_ycaward));
                phoneTaskText.setText(getResources().getString(R.string.mytaskactivity_ycawardmore));
            } else {
                // Without a task record, all seven pairs show not done.
                for (int i = 0; i < yesViews.length; i++) {
                    setTaskState(0, 1, i);
                }
            }
        } else {
            // Logged out: the texts switch to the general reward descriptions and all seven
            // markers show not done.
            replyTaskText.setText(getResources().
                    getString(R.string.mytaskactivity_mcfiveten));
            shareTaskText.setText(getResources().
                    getString(R.string.mytaskactivity_mcfivefive));
            loginTaskText.setText(getResources().
                    getString(R.string.mytaskactivity_mctenthree));
            for (int i = 0; i < yesViews.length; i++) {
                setTaskState(0, 1, i);
            }
        }
    }

    /**
     * Every call site passes count 1; index must be 0 to 6, or the array access throws.
     */
    private void setTaskState(int taskState, int count, int index) {
        if (taskState >= count) {
            yesViews[index].setVisibility(View.VISIBLE);
            noViews[index].setVisibility(View.INVISIBLE);
        } else {
            yesViews[index].setVisibility(View.INVISIBLE);
            noViews[index].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        boolean isLogin = AppApplication.getInstance().isLogin();
        switch (view.getId()) {
            case R.id.linear_login:
                // Opens AccountLoginActivity whether or not the user is logged in.
                startActivity(new Intent(this, AccountLoginActivity.class));
                break;
            case R.id.linear_sign:
                // Only an entry with way 1 opens SignInActivity; from the default entry, the sign
                // row goes back instead.
                if (entryWay == 1) {
                    startActivity(new Intent(this, SignInActivity.class));
                } else {
                    onBackPressed();
                }
                break;
            case R.id.linear_reply:
                startActivity(new Intent(this, ReplyActivity.class));
                break;
            case R.id.linear_share:
                startActivity(new Intent(this, NewsShareActivity.class));
                break;
            case R.id.linear_weixin:
                if (isLogin) {
                    startActivity(new Intent(this, WeixinFocusOnActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.linear_friend:
                if (isLogin) {
                    // Request code 1; onActivityResult only passes results on to the superclass.
                    startActivityForResult(new Intent(this, InviteActivity.class), 1);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.linear_phone:
                if (isLogin) {
                    startActivity(new Intent(this, PhoneAttestation.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        // Markers are recomputed before super.onStart each time the screen becomes visible,
        // including on return from a task screen.
        refreshTaskStates();
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
