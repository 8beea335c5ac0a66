/*
 * Shows related news as rows holding only the article title; the activity is the context for
 * BaseDataAdapter.
 */
package com.evritro.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.NewsEntity;

import java.util.List;

/**
 * 详情页相关新闻列表
 */
public class RelatedAdapter extends BaseDataAdapter<NewsEntity> {

	public RelatedAdapter(List<NewsEntity> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the list gives the row its default layout params and the
			// root's own ones are not applied.
			convertView = inflater.inflate(R.layout.details_related_item, null);
		}
		((TextView) convertView.findViewById(R.id.item_title)).setText(items.get(position).getArticle_title());
		return convertView;
	}
}
