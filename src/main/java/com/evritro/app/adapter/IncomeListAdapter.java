/*
 * Binds a list of ShouRu income records to list rows inflated from shouru_item, showing each
 * record's title, subtitle, amount and time. Rows are recycled: a new row caches its four
 * TextViews in a holder stored as the view tag, and later binds read the holder back instead of
 * searching the view tree again.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.bean.ShouRuBean.ShouRuData.ShouRu;

import java.util.List;

/**
 * filename    : IncomeListAdapter.java
 * description : 收入列表适配器
 */
public class IncomeListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference from the constructor and read on each count and bind, so it must not be
	 * null.
	 */
	private List<ShouRu> incomeList;

	public IncomeListAdapter(Context context, List<ShouRu> incomeList) {
		super();
		this.context = context;
		this.incomeList = incomeList;
	}

	@Override
	public int getCount() {
		return incomeList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IncomeItemHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shouru_item, null);
			holder = new IncomeItemHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (IncomeItemHolder) convertView.getTag();
		}

		// The list view passes a position below getCount, so it indexes incomeList directly.
		ShouRu shouRu = incomeList.get(position);

		// The color is set in both branches because a recycled row still carries the previous
		// record's color.
		if (shouRu.getIsAdd() == 0) { // 红色
			holder.moneyView.setTextColor(Color.rgb(0xea, 0x1f, 0x1f));
		} else { // 橙色
			holder.moneyView.setTextColor(Color.rgb(0xf5, 0xa6, 0x23));
		}

		holder.titleView.setText(shouRu.getTitle());
		holder.subtitleView.setText(shouRu.getSubTitle());
		holder.moneyView.setText(shouRu.getMoney());
		holder.timeView.setText(shouRu.getTime());

		return convertView;
	}

	class IncomeItemHolder {
		TextView titleView;
		TextView subtitleView;
		TextView moneyView;
		TextView timeView;
	}

}
