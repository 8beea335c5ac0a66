/*
 * Shows a logged-in user's daily task progress as the sendArticel count over 1. The condition text
 * changes to the completed message only when that count is exactly 1. Logged-out users, or users
 * without a task, see only the title.
 */
package com.evritro.app;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.MyTask;

/**
 * 任务完成进度页面
 *
 */
public class GodReplyActivity extends BaseActivity {
	
	@ViewInject(R.id.page_head_title)
	private TextView titleView;
	@ViewInject(R.id.complete_count)
	private TextView completeCountView;
	@ViewInject(R.id.task_condition)
	private TextView taskConditionView;
	private MyTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_god_reply);
		ViewUtils.inject(this);
		setNeedBackGesture(true);
		showTaskProgress();
	}

	private void showTaskProgress() {
		titleView.setText(getResources()
				.getString(R.string.accountloginactivity_info));
		if(AppApplication.getInstance().isLogin()){
			task = AppApplication.getInstance().getUserInfo().getMyTask();
			if (task!=null){
				// For example, a count of 0 shows "0/1" and leaves the condition text as laid out.
				completeCountView.setText(task.getSendArticel() + "/1");
				if(task.getSendArticel()==1){
					taskConditionView.setText(getResources().getString(R.string.newsshareactivity_todaytsakok));
				}
			}
			
		}
	}

}
