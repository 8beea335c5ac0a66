/*
 * Shows a checklist of seven tasks, each with a done marker and a to-do marker, and sends each
 * task's button to a matching screen. ViewUtils injects the marker fields, which are then copied
 * into two parallel arrays: index 0 to 6 stand for login, sign-in, reply, share, wx, invite and
 * attest. On every onStart, updateTaskView reads the cached user info and MyTask from
 * AppApplication and marks each task. When logged in, refreshUserInfo has LoginUtils fetch fresh
 * user info, both at creation and after the invite screen returns a matching result.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MyTask;
import com.norrano.news.utils.LoginUtils;

/***
 * 任务中心
 * 
 *
 */
public class MyTaskActivity extends BaseActivity implements View.OnClickListener {

	
	@ViewInject(R.id.sign_in_text)
	private TextView signInText;

	@ViewInject(R.id.signl_in_state_done)
	private TextView signInDone;

	@ViewInject(R.id.signl_in_state_todo)
	private TextView signInTodo;

	@ViewInject(R.id.reply_text)
	private TextView replyText;
	
	@ViewInject(R.id.reply_state_done)
	private TextView replyDone;

	@ViewInject(R.id.reply_state_todo)
	private TextView replyTodo;

	@ViewInject(R.id.share_text)
	private TextView shareText;

	@ViewInject(R.id.share_state_done)
	private TextView shareDone;

	@ViewInject(R.id.share_state_todo)
	private TextView shareTodo;
	
	@ViewInject(R.id.login_text)
	private TextView loginText;

	@ViewInject(R.id.login_state_done)
	private TextView loginDone;

	@ViewInject(R.id.login_state_todo)
	private TextView loginTodo;

	@ViewInject(R.id.wx_state_done)
	private TextView wxDone;

	@ViewInject(R.id.wx_state_todo)
	private TextView wxTodo;
	
	@ViewInject(R.id.invite_text)
	private TextView inviteText;

	@ViewInject(R.id.invite_state_done)
	private TextView inviteDone;

	@ViewInject(R.id.invite_state_todo)
	private TextView inviteTodo;

	@ViewInject(R.id.attest_state_done)
	private TextView attestDone;

	@ViewInject(R.id.attest_state_todo)
	private TextView attestTodo;
	
	/**
	 * Parallel to pendingViews; both are filled in initViews, and the length 7 matches the indexes
	 * setTaskState is given.
	 */
	private TextView[] doneViews = new TextView[7];
	
	private TextView[] pendingViews = new TextView[7];
	
	/**
	 * Read from the way extra; 1 makes the sign-in button open SignInActivity, any other value
	 * makes it act as Back.
	 */
	private int mode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_task);

		setNeedBackGesture(true);
		
		// Must run before initViews, which copies the injected fields into the arrays; in the
		// other order the arrays would hold nulls.
		ViewUtils.inject(this);
		
		initViews();

		refreshUserInfo();
	}


	private void refreshUserInfo() {
	
		if (AppApplication.getApp().isLogin()) {
			
			// Logged-in users only; the result goes to UserInfoCallback2, which is given this
			// activity.
			LoginUtils.flushUserInfo(this, true, new UserInfoCallback2(this));
			
		}
		
	}
	
	private void initViews() {
		
		findViewById(R.id.invite_button).setOnClickListener(this);	
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.my_attest_button).setOnClickListener(this);
		findViewById(R.id.reply_button).setOnClickListener(this);
		findViewById(R.id.share_button).setOnClickListener(this);
		findViewById(R.id.sign_in_button).setOnClickListener(this);
		findViewById(R.id.wx_button).setOnClickListener(this);
		
		((TextView) findViewById(R.id.head_text)).setText("浏览任务");
		
		doneViews[0] = loginDone;
		doneViews[1] = signInDone;
		doneViews[2] = replyDone;
		doneViews[3] = shareDone;
		doneViews[4] = wxDone;
		doneViews[5] = inviteDone;
		doneViews[6] = attestDone;
		
		pendingViews[0] = loginTodo;
		pendingViews[1] = signInTodo;
		pendingViews[2] = replyTodo;
		pendingViews[3] = shareTodo;
		pendingViews[4] = wxTodo;
		pendingViews[5] = inviteTodo;
		pendingViews[6] = attestTodo;
		
		// Defaults to 0 when the extra is absent.
		mode = getIntent().getIntExtra("way", 0);
	}
	
	final void updateTaskView() {
		
		// Logged out: prompt texts and all seven markers to-do; logged in without a MyTask: all
		// to-do, labels unchanged.
		if (AppApplication.getApp().isLogin()) {
			
			MyTask myTask = AppApplication.getApp().getUserInfo().getMyTask();
			
			if (myTask != null) {
				
				//登录
				loginText.setText(getResources().getString(
						R.string.task_login_msg));
				// Being logged in with a MyTask counts as the login task done: value 1 against
				// target 1.
				setTaskState(1, 1, 0);
				
				//签到
				if (Boolean.parseBoolean(AppApplication.getApp().getUserInfo()
						.getSignIn())) {
					// Reached only when getSignIn, a string, parses as "true" in any letter case;
					// any other value, null included, leaves sign-in to-do.
					setTaskState(1, 1, 1);
				} else {
					setTaskState(0, 1, 1);
				}
				
				//回复
				replyText.setText(AppApplication.getApp().getString(
						R.string.task_reply)
						+ Math.min(1, myTask.getReply()) + "/1)");
				// The text caps the count with Math.min, so 3 replies read 1/1, but the marker
				// uses the raw count, so any value of 1 or more is done.
				setTaskState(myTask.getReply(), 1, 2);
				//分享
				shareText.setText(AppApplication.getApp().getString(
						R.string.task_share)
						+ myTask.getShare() + "/1)");
				// The share text is not capped: 2 shares read 2/1, and the marker shows done.
				setTaskState(myTask.getShare(), 1, 3);
				
				//微信
				setTaskState(myTask.getWx(), 1, 4);
				
				// Indexes 5 and 6, like 4, get markers only; the invite label is set below, and
				// the other labels keep their layout text.
				setTaskState(myTask.getYaoqing(), 1, 5);
				
				setTaskState(myTask.getMobile_stat(), 1, 6);
				
				signInText.setText(getResources().getString(
						R.string.task_sign_in_msg));
				
				inviteText.setText(getResources().getString(
						R.string.task_invite));
				
			} else {
				// No MyTask: every marker to-do, labels untouched.
				for (int i = 0; i < doneViews.length; i++) {
					setTaskState(0, 1, i);
				}
			}

		} else {

			replyText.setText(getResources().getString(R.string.task_reply_msg));
			shareText.setText(getResources().getString(R.string.task_share_msg));
			loginText.setText(getResources().getString(
					R.string.task_login_tip));
			for (int i = 0; i < doneViews.length; i++) {
				setTaskState(0, 1, i);
			}
		}
	}
	
	/**
	 * 设置任务状态
	 * 
	 * @param value
	 *            实际值
	 * @param hope
	 *            预期值
	 * @param position
	 *            doneViews和 pendingViews下标
	 */
	private void setTaskState(int value, int hope, int position) {

		// Ties count as done: value 1 with hope 1 shows the done marker, value 0 shows to-do.
		// INVISIBLE keeps both markers' space, so the row does not shift.
		if (value >= hope) {
			doneViews[position].setVisibility(View.VISIBLE);
			pendingViews[position].setVisibility(View.INVISIBLE);
		} else {
			doneViews[position].setVisibility(View.INVISIBLE);
			pendingViews[position].setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Read once per click; invite, wx and attest send logged-out users to LoginActivity
		// instead.
		boolean isLogin = AppApplication.getApp().isLogin();
		switch (v.getId()) {
		// 登录
		case R.id.login_button:
			startActivity(new Intent(this, AccountLoginActivity.class));
			break;
			// 签到
		case R.id.sign_in_button:
			if (mode == 1) {
				startActivity(new Intent(this, SignInActivity.class));
			}else {
				onBackPressed();
			}
			
			break;
			// 邀请好友
		case R.id.invite_button:
			if (isLogin) {
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(new Intent(this, InviteActivity.class), 1);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.reply_button:
			startActivity(new Intent(this, ReplyActivity.class));
			break;
		case R.id.share_button:
			startActivity(new Intent(this, NewsShareActivity.class));
			break;
		case R.id.wx_button:
			if (isLogin) {
				startActivity(new Intent(this, WeixinFocusOnActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
			// 手机认证
		case R.id.my_attest_button:
			if (isLogin) {
				startActivity(new Intent(this, PhoneAttestation.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		
		// Runs on every start, including a return from the task screens, so the markers show the
		// cached user info at that moment.
		updateTaskView();
		
		super.onStart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 2 with a non-null Intent from request 1 triggers a refetch; any other
		// result leaves the view as it is.
		if (requestCode ==1 && resultCode == 2 && data!= null) {
			refreshUserInfo();
		}
		
	}
	

}
