/*
 * Shows the logged-in user's progress on an article-posting task as "count/1", and switches the
 * tip to the general-task text once the count equals 1. For a logged-out user or a missing task,
 * only the title changes and the other texts keep their layout values.
 */
package com.norrano.news;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MyTask;

/**
 * 神解答页面
 * 
 * 
 */
public class GodReplyActivity extends BaseActivity{
	
	//发布文章个数
	@ViewInject(R.id.send_article_count_tv)
	private TextView sendArticleView;
	@ViewInject(R.id.tip_tv)
	private TextView taskTipView;
	@ViewInject(R.id.forum_detail_tv)
	private TextView titleView;
	
	private MyTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.god_reply_activity);
		// Injection must come before showTaskProgress uses the view fields.
		ViewUtils.inject(this);
		setNeedBackGesture(true);
		showTaskProgress();
	}
	
	private void showTaskProgress(){
		titleView.setText(getResources().getString(R.string.god_reply));
		if(AppApplication.getApp().isLogin()){
			task = AppApplication.getApp().getUserInfo().getMyTask();
			if(task != null){
				// A count of 0 shows "0/1", and only a count of exactly 1 changes the tip.
				sendArticleView.setText(task.getSendArticel() + "/" + 1);
				if(task.getSendArticel() == 1)taskTipView.setText(getResources().getString(R.string.general_task_tv));
			}
		}
	}
	
}
