/*
 * Turns the task list response into rows for TaskActivity's expandable list, adding layout-only
 * entries around the tasks.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.adapter.TaskExpandableAdapter;
import com.evritro.app.bean.TaskBean;
import com.evritro.app.callback.AesKeyCallback;

import java.util.List;

class TaskListCallback extends AesKeyCallback {
	final TaskActivity activity;
	TaskListCallback(TaskActivity taskActivity) {
		activity = taskActivity;
	}
	public void onError(HttpException httpexception, String s) {
		activity.loadView.showErrorPage();
	}

	public void onSuccess(String str) {
		TaskBean taskBean = null;
		try {
			taskBean = JSONObject.parseObject(str, TaskBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unparseable, missing or empty data all show the no-tasks error page.
		if (taskBean == null || taskBean.getData() == null
				|| taskBean.getData().size() == 0)
			activity.loadView.showErrorPage("没有任务了!!!");
		else {
			List<TaskBean.TaskData> list = taskBean.getData();
			// When the first task's type is "0", a header entry with show type 1 is placed before
			// it.
			if ("0".equals(list.get(0).getTastType())) {
				TaskBean.TaskData headerItem = new TaskBean.TaskData();
				headerItem.setShowType(1);
				list.add(0, headerItem);
			}
			// One divider with show type 2 goes before the first task of type "1". The break is
			// needed because the insert shifts that task to i + 1. For example, types [header, 0,
			// 0, 1] become [header, 0, 0, divider, 1].
			TaskBean.TaskData dividerItem = new TaskBean.TaskData();
			dividerItem.setShowType(2);
			int i = 0;
			while (i < list.size()) {
				if ("1".equals(list.get(i).getTastType())) {
					list.add(i, dividerItem);
					break;
				}
				i++;
			}
			// Each successful load builds a new adapter that replaces any previous one.
			TaskExpandableAdapter taskAdapter = new TaskExpandableAdapter(
					activity, list, activity);
			activity.taskList.setAdapter(taskAdapter);
			taskAdapter.notifyDataSetChanged();
			activity.loadView.showSuccess();
		}
	}
}
