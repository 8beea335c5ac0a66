/*
 * Shows a task screen. On creation it binds an expandable list and a loading view, shows the
 * loading page and POSTs the user id to the task endpoint, with TaskListCallback receiving the
 * activity to handle the reply. Taps on task buttons are routed through onClick by a string tag. A
 * tag either opens an in-app web page or returns a result to the caller and closes the screen.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.view.LoadView;

public class TaskActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        setTitle("任务");
        initViews();
        loadTasks();

    }

    ExpandableListView taskList;
    LoadView loadView;
    private void initViews() {
        // Runs from onCreate before loadTasks, so loadView is bound before the loading page is
        // shown.
        taskList = (ExpandableListView) findViewById(R.id.exListView);
        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.setErrorPageClickListener(new TaskClickListener(this));
    }

    /**
     * Package-visible, so other classes in this package can call it. It shows the loading page
     * before sending, so the view state covers the whole request.
     */
    final void loadTasks() {
        loadView.showLoadPage();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppApplication.getInstance().getUid());
        httpHelper.send(HttpRequest.HttpMethod.POST, "http://api.app.sample.example/task/index.html", params, new TaskListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_button:
                // The action comes from the tag stored under R.id.tag_first. A null tag, or one
                // that matches none of the three strings, leads to no action because equals is
                // called on the literal.
                String type = (String) v.getTag(R.id.tag_first);
                if ("is_yaoqing".equals(type)) {
                    openWebPage("输入邀请码", "http://api.app.sample.example/app/invitation.html");
                } else if ("is_shoutu".equals(type)) {
                    openWebPage("收徒", "http://api.app.sample.example/app/apprentices.html");
                } else if ("is_read".equals(type)) {
                    // For the read action, the screen closes through back navigation after setting
                    // RESULT_OK, so the caller sees a success result.
                    setResult(RESULT_OK, new Intent(this, MainActivitying.class));
                    onBackPressed();
                }
                break;
        }
    }

    private void openWebPage(String title, String url) {
        // The URL goes under "parameter1" and the title under "parameter2". An empty or null URL
        // starts nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("parameter1", url);
            intent.putExtra("parameter2", title);
            startActivity(intent);
        }
    }
}
