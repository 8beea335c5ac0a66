/*
 * Shows an editable share screen built from the launching intent's extras. initViews fills a
 * ShareBean from the "content", "image", "url", "url1", "url2" and "title" extras and puts the
 * title into the edit box. The header button takes its label from a send string resource, and
 * tapping it only navigates back.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ShareBean;

public class TencentWeiboShareActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView functionButton;
    private EditText contentEdit;
    private int shareType;
    private ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcent_share);
        initViews();
    }

    private void initViews() {

        TextView title = (TextView) findViewById(R.id.page_head_title);

        String titleText = getResources().getString(
                R.string.tencentweiboshareactivity);
        title.setText(titleText);

        functionButton = (TextView) findViewById(R.id.page_head_function);
        functionButton.setVisibility(View.VISIBLE);
        functionButton.setOnClickListener(this);
        functionButton.setText(getResources().getString(
                R.string.suggest_send));

        contentEdit = (EditText) findViewById(android.R.id.edit);

        // Defaults to 0 when the intent carries no "type" extra.
        shareType = getIntent().getIntExtra("type", 0);

        Intent intent = getIntent();
        if (intent != null) {
            shareBean = new ShareBean();
            shareBean.setShare_abstract(intent.getStringExtra("content"));
            shareBean.setShare_img(intent.getStringExtra("image"));
            shareBean.setShare_url(intent.getStringExtra("url"));
            // Each alternate URL falls back to "url" when it is missing or empty. For example,
            // with url1 absent and url set, setShareUrl_share receives the url value.
            String url1 = intent.getStringExtra("url1");
            if (url1 == null || url1.equals("")) {
                url1 = intent.getStringExtra("url");
            }
            shareBean.setShareUrl_share(url1);
            // url2 follows the same fallback rule, and its result goes to setShare_wx_url.
            String url2 = intent.getStringExtra("url2");
            if (url2 == null || url2.equals("")) {
                url2 = intent.getStringExtra("url");
            }
            shareBean.setShare_wx_url(url2);
            shareBean.setTitle(intent.getStringExtra("title"));

            // The edit box starts with the title, not with the "content" text that is stored as
            // the abstract.
            contentEdit.setText(shareBean.getTitle());
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.page_head_function:
                onBackPressed();
                break;

        }
    }



}
