/*
 * Binds wallet exchange records to list rows. The base adapter supplies the items list and the
 * inflater, and creatView fills one row per position with the title, the amount, the status text
 * and the timestamp.
 */
package com.evritro.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.WalletExchangeItem;

import java.util.List;

/**
 * 钱包兑换明细的一行：标题、金额、状态、日期
 */
public class WalletExchangeAdapter extends BaseDataAdapter<WalletExchangeItem> {

	public WalletExchangeAdapter(List<WalletExchangeItem> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only a new row is inflated. Every text field is
		// overwritten below, so no stale values survive reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wallet_exchange_item, null);
		}
		WalletExchangeItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.exchange_title)).setText(item.getExchange_title());
		((TextView) convertView.findViewById(R.id.exchange_money)).setText(item.getExchange_money() + "元");
		((TextView) convertView.findViewById(R.id.exchange_type)).setText(item.getExchange_type());
		((TextView) convertView.findViewById(R.id.exchange_timestamp)).setText(item.getExchange_timestamp());
		return convertView;
	}
}
