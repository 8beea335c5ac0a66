/*
 * Shows the logged-in user's daily reply task. It reads the user's MyTask from AppApplication and
 * displays how many of the one required replies are done, plus a completion message once at least
 * one is counted.
 */
package com.evritro.app;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.MyTask;

public class ReplyActivity extends BaseActivity {
	@ViewInject(R.id.complete_count)
	private TextView completeCountView;
	@ViewInject(R.id.task_condition)
	private TextView taskConditionView;
	private MyTask myTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);	
        // The @ViewInject fields are null until inject runs, so it must precede showReplyTask.
        ViewUtils.inject(this);
        setNeedBackGesture(true);
        showReplyTask();
	}
	
	private void showReplyTask() {
		TextView titleText=(TextView) findViewById(R.id.textView_apptitle);
		// The header title comes from a string resource and is set here, not taken from the
		// activity label.
		titleText.setText(getResources().getString(R.string.accountloginactivity_info));
		
		boolean isLogin = AppApplication.getInstance().isLogin();
        // If no user is logged in, or the user has no task, the count and condition views keep
        // their layout text.
        if (isLogin) {
        	// 根据登录用户信息重新绘制
        	myTask = AppApplication.getInstance().getUserInfo().getMyTask();
            if (myTask != null) {
            	// The count is shown as replies over a fixed target of one: getReply() of 0 gives
            	// "0/1", and 2 gives "2/1" together with the done message.
            	completeCountView.setText(myTask.getReply()+"/1");
            	if (myTask.getReply()>=1) {
            	   taskConditionView.setText(getResources().getString(R.string.newsshareactivity_todaytsakok));
				}
                
			}
		}
	}
}
