/*
 * Shows the fixed message-notification layout with the back gesture on; it loads no data and
 * handles no events.
 */
package com.evritro.app;

import android.os.Bundle;

import com.evritro.app.base.BaseActivity;

/**
 * message notification description
 * 
 */
public class MessageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		setNeedBackGesture(true);
	}
}
