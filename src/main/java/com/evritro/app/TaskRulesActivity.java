/*
 * Shows a static rules page. It sets the layout, enables the back swipe gesture, injects the
 * annotated title view and sets its text from a string resource.
 */
package com.evritro.app;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.base.BaseActivity;

public class TaskRulesActivity extends BaseActivity {
    @ViewInject(R.id.page_head_title)
    private TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_rule);
        setNeedBackGesture(true);
        // Injection must follow setContentView so that R.id.page_head_title can be found, and it
        // must precede initTitle, which would otherwise use a null titleView.
        ViewUtils.inject(this);
        initTitle();
    }

    private void initTitle() {
        String txtTitle = getResources().getString(R.string.taskrulesactivity_taskrules);
        titleView.setText(txtTitle);
    }
}
