/*
 * An activity that only calls the superclass onCreate and sets no layout.
 */
package com.evritro.app;

import android.app.Activity;
import android.os.Bundle;

public class ChangePassActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
