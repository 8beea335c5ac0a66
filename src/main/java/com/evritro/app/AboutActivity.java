/*
 * Shows a static about page: it inflates its layout, turns on the back gesture and fills the page
 * header title from a string resource.
 */
package com.evritro.app;

import android.os.Bundle;
import android.widget.TextView;

import com.evritro.app.base.BaseActivity;

public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.page_head_title)).setText(this.getResources().getString(R.string.aboutactivity));
	}

}
