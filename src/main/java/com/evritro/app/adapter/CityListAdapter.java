/*
 * Lists cities in the order given, showing an initial only above the first city of each run of
 * equal letters. The adapter is also the scroll listener, so the HeadListView's pinned header
 * always shows the letter of the topmost visible row. It never sorts, so the sections are only as
 * tidy as the input order.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.bean.CityEntity;
import com.evritro.app.view.HeadListView;

import java.util.List;

/** The cities under their initials; as the list scrolls, the pinned header shows the top row's initial. */
public class CityListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private final Context context;
	private final List<CityEntity> cities;

	public CityListAdapter(Context context, List<CityEntity> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public CityEntity getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_city_item, parent, false);
		}
		CityEntity city = cities.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.city_letter);
		letter.setText(city.getLetter());
		// A row starts a section when it is row 0 or its letter differs from the row above. For
		// example, letters A, A, B show the letter on rows 0 and 2 only.
		boolean first = position == 0 || !city.getLetter().equals(cities.get(position - 1).getLetter());
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.city_name)).setText(city.getName());
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View header = ((HeadListView) view).getPinnedHeaderView();
		// The header is not updated when there is no header view, or when firstVisibleItem lies
		// past the last city.
		if (header != null && firstVisibleItem < cities.size()) {
			((TextView) header).setText(cities.get(firstVisibleItem).getLetter());
		}
	}
}
