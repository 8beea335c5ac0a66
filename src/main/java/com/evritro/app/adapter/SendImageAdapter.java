/*
 * Fills a grid with SendImageBean bitmaps, each shown in a CornerImageView from send_grid_item
 * together with a delete icon. A new cell caches its two views in a holder on the view's tag and
 * fixes the image height with ScreenUtils.changeH once; later binds reuse the holder.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.SendImageBean;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.view.CornerImageView;

import java.util.List;

public class SendImageAdapter extends BaseDataAdapter<SendImageBean> {
	
	public SendImageAdapter(List<SendImageBean> items, Context context) {
		super(items, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		GridImageHolder holder;
		if (convertView == null) {
			holder = new GridImageHolder();
			convertView = inflater.inflate(R.layout.send_grid_item, null);
			holder.image = (CornerImageView) convertView.findViewById(R.id.image);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.image_delete);
			
			ScreenUtils.changeH(holder.image, 100);
			
			convertView.setTag(holder);
		}else {
			holder = (GridImageHolder) convertView.getTag();
		}
		
		// The position tag is rewritten on every bind because a recycled cell serves a different
		// position.
		holder.image.setTag(position);
		holder.image.setImageBitmap(items.get(position).getImage());
		holder.deleteIcon.setVisibility(View.VISIBLE);
		
		// isShowDel() true hides the delete icon; false shows it.
		if (items.get(position).isShowDel()) {
			holder.deleteIcon.setVisibility(View.GONE);
		}else {
			holder.deleteIcon.setVisibility(View.VISIBLE);

		}
		
		return convertView;
	}
	
	
	
	private class GridImageHolder {
		CornerImageView image;
		ImageView deleteIcon;
	}

}
