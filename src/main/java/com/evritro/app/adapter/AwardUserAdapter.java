/*
 * Lists winners' names. Each string is shown as it is, one per row.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritro.app.base.BaseDataAdapter;

import java.util.List;

/**
 * 中奖名单: 每行一句 "恭喜用户 xxx"
 */
public class AwardUserAdapter extends BaseDataAdapter<String> {

	public AwardUserAdapter(List<String> names, Context context) {
		super(names, context);
	}

	@Override
	public View creatView(int position, View v, ViewGroup parent) {
		// Rows are reused; a new row is inflated only when none is passed in.
		if (v == null) {
			// The root of simple_list_item_1 is a TextView, which the cast below relies on.
			v = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) v).setText(items.get(position));
		return v;
	}
}
