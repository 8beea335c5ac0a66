/*
 * Shows the activity_next_pass layout and nothing more; it handles no input.
 */
package com.evritro.app;

import android.os.Bundle;

import com.evritro.app.base.BaseActivity;

public class NextPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_pass);
    }

}
