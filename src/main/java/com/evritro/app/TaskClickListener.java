/*
 * Lets a click on its view reload the task list through the task activity.
 */
package com.evritro.app;

import android.view.View;

class TaskClickListener implements View.OnClickListener {
	final TaskActivity activity;

	TaskClickListener(TaskActivity taskActivity) {
		activity = taskActivity;
	}

	/**
	 * Retries by running loadTasks again.
	 */
	public void onClick(View v) {
		activity.loadTasks();
	}
}
