/*
 * Shows each help question as one row holding its title; this adapter handles no clicks itself.
 */
package com.evritro.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.HelpQuestion;

import java.util.List;

/**
 * 帮助中心的问题列表，点击由HelpActivity处理
 */
public class HelpListAdapter extends BaseDataAdapter<HelpQuestion> {

	public HelpListAdapter(List<HelpQuestion> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused, and the title is set on every bind so a
			// reused row never shows a stale question.
			convertView = inflater.inflate(R.layout.help_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.help_question_title)).setText(items.get(position).getTitle());
		return convertView;
	}
}
