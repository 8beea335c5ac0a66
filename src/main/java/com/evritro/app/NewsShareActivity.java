/*
 * Shows the logged-in user's progress on the daily share task. After view injection,
 * showShareProgress writes the share count over a target of 1, plus the task-complete text when
 * the count is exactly 1. When logged out or without a task record, only the title is set and the
 * layout's own texts remain.
 */
package com.evritro.app;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.MyTask;

public class NewsShareActivity extends BaseActivity {
    @ViewInject(R.id.complete_count)
    private TextView completeCountText;

    @ViewInject(R.id.task_condition)
    private TextView taskConditionText;

    private MyTask myTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_share);
        ViewUtils.inject(this);
        this.setNeedBackGesture(true);
        showShareProgress();
    }

    private void showShareProgress() {
        ((TextView) findViewById(R.id.textView_apptitle)).setText(getResources().getString(R.string.accountloginactivity_info));
        if(AppApplication.getInstance().isLogin()){
           myTask = AppApplication.getInstance().getUserInfo().getMyTask();
            if (myTask != null) {
                completeCountText.setText(myTask.getShare()+"/1");
                // Exactly 1 is required, so a count of 2 shows 2/1 without the completion text.
                if(myTask.getShare() == 1){
                    taskConditionText.setText(getResources().getString(R.string.newsshareactivity_todaytsakok));
                }
            }
        }

    }

}
