/*
 * Fills the search page's hot-word grid with one text cell per string; the SearchActivity is
 * passed to BaseDataAdapter as the context.
 */
package com.evritro.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.SearchActivity;
import com.evritro.app.base.BaseDataAdapter;

import java.util.List;

/**
 * 搜索页热词表格，点击由SearchActivity处理
 */
public class HotWordAdapter extends BaseDataAdapter<String> {

	public HotWordAdapter(List<String> items, SearchActivity activity) {
		super(items, activity);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// Cells are inflated once and reused, and each shows its word exactly as given.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_hot_item, null);
		}
		((TextView) convertView.findViewById(R.id.hot_word)).setText(items.get(position));
		return convertView;
	}
}
