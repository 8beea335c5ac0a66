/*
 * Shows a screen with two tappable rows, each handled by its own listener class that receives this
 * activity. The title is set from a literal, and nothing is loaded.
 */
package com.evritro.app;

import android.os.Bundle;

import com.evritro.app.base.BaseActivity;

public class TiXianActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        initViews();
    }

    private void initViews() {
        setTitle("提现");
        findViewById(R.id.rl_tixian_huafei).setOnClickListener(new TiXianToHuaFeiClickListener(this));
        findViewById(R.id.rl_tixian_zhifubao).setOnClickListener(new TiXianToWeizCashClickListener(this));
    }
}
