/*
 * Lists one title per SendArticalBean in rows from send_artical_title_item, caching the TextView
 * in a holder kept on the row's tag. Each bind writes the title and picks its color: the
 * send_artical_se_item color resource when isCheck() is true, black otherwise.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.SendArticalBean;

import java.util.List;

public class SendArticleTitleAdapter extends BaseDataAdapter<SendArticalBean> {

	public SendArticleTitleAdapter(List<SendArticalBean> items, Context context) {
		super(items, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		TitleHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.send_artical_title_item, null);
			holder = new TitleHolder();
			ViewUtils.inject(holder, convertView);
			
			convertView.setTag(holder);
		}else {
			holder = (TitleHolder) convertView.getTag();
		}
		
		holder.titleText.setText(items.get(position).getTitle());
		// Both branches set a color because a recycled row still carries the previous item's
		// color.
		if (items.get(position).isCheck()) {
			holder.titleText.setTextColor(context.getResources().getColor(R.color.send_artical_se_item));
		}else {
			holder.titleText.setTextColor(Color.BLACK);
		}
		return convertView;
	}
	
	
	private class TitleHolder {
		@ViewInject(R.id.textView1)
		TextView titleText;
	}

}
