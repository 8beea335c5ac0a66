/*
 * Generic list adapter: it keeps a reference to the caller's list, reports its size, and passes
 * view building to the subclass's creatView.
 */
package com.evritro.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evritro.app.app.AppApplication;

import java.util.List;

/**
 * 快速创建adapter基类
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter {
	public List<T> items;
	public LayoutInflater inflater;
	public Context context;

	/**
	 * With a null context the inflater comes from the application. The context field itself stays
	 * null.
	 */
	public BaseDataAdapter(List<T> items, Context context) {
		this.items = items;
		this.context = context;
		if (this.context == null) {
			this.inflater = LayoutInflater.from(AppApplication.getInstance());
		} else {
			this.inflater = LayoutInflater.from(this.context);
		}
	}

	@Override
	public int getCount() {
		// A null or empty list counts as 0, so the list view never asks getItem for a position.
		return (items == null || items.isEmpty()) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return creatView(position, convertView, parent);
	}

	public abstract View creatView(int position, View convertView, ViewGroup parent);
}
