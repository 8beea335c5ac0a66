package com.evritro.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ShareBean;

/**
 * 微博分享页面
 */
public class SinaWeiboShareActivity extends BaseActivity implements View.OnClickListener{

    private ShareBean shareBean;
    private TextView titleText;
    private EditText contentEdit;
    private int shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set. The declared fields are never bound here.
        setContentView(R.layout.activity_tcent_share);
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click returns without effect.
        switch (v.getId()) {
            default:
                return;
        }
    }
}
