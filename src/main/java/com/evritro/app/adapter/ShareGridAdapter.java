/*
 * Shows share targets in a grid 16 at a time, taken from the full shareItems list. loadCurrentPage
 * rebuilds items from the first currentPage*16 targets plus one blank ShareGridList entry;
 * creatView draws targets as images loaded by ImageLoader and the blank trailing entry either as a
 * dots cell or as nothing. The adapter listens to clicks in every cell, and a dots click moves to
 * the next page and reloads.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.ShareGridList;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享平台  
 * 最后一个Dot点作为下拉更多的按钮
 * 
 */
public class ShareGridAdapter extends BaseDataAdapter<ShareGridList> implements OnClickListener{
	
	/**
	 * 1-based; starts at 1 and rises by one per dots click, never past pageCount.
	 */
	private int currentPage;
	private int pageCount;
	
	private DisplayImageOptions imageOptions;
	private List<ShareGridList> shareItems; 
	
	
	public ShareGridAdapter(Context context, List<ShareGridList> shareItems) {
		super(null, context);
		this.shareItems = shareItems;
		
		// For example 20 targets give 20/16+1 = 2 pages; 0 targets give 1 page, so the dots then
		// do nothing.
		pageCount = shareItems.size()/16 + 1;
		currentPage = 1;
		
		// The superclass got null items, so this call creates the list before any bind.
		loadCurrentPage();
		imageOptions = ImageOptions.getListOptionsComment();
	}
	
	private void loadCurrentPage() {
		if (items == null) {
			items = new ArrayList<ShareGridList>();
		}
		
		items.clear();
		//取到当前页为止的数据，末尾再加一个空项作为展开更多的按钮
		int number = Math.min(shareItems.size(), currentPage*16);
		// With 20 targets page 1 copies 16 and adds the blank, 17 entries; page 2 copies all 20,
		// 21 entries.
		for (int i = 0; i < number; i++) {
			items.add(shareItems.get(i));
		}
		items.add(new ShareGridList());
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ShareGridHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_grid_item, null);
			holder = new ShareGridHolder();
			ViewUtils.inject(holder, convertView);
			
			//每行8个，按屏幕宽度减去左右13dp边距计算单元宽度
			int commonWH = (ScreenUtils.getWidthPixels() - 2 * ScreenUtils.dip2px(context, 13)) / 8;
			//再减去两侧各2dp的间距
			int underWH = commonWH - 2 * ScreenUtils.dip2px(context, 2);
			ScreenUtils.changeViewH(holder.userImage, underWH);
			holder.userImage.setOnClickListener(this);
			holder.dotText.setOnClickListener(this);
			
			convertView.setTag(holder);
		}else {   
			holder = (ShareGridHolder) convertView.getTag();
		}
		
		// The trailing entry shows the dots only when items.size()-1 is a multiple of 16. Otherwise
		// it is hidden with GONE.
		if (position == items.size()-1  && (items.size()-1)%16 == 0) {
			 // With 20 targets: 17 entries give (17-1)%16 = 0, so the dots show; 21 entries give
			 // 20%16 = 4, so the trailing cell is hidden.
			 holder.userImage.setVisibility(View.INVISIBLE);
			 holder.dotText.setVisibility(View.VISIBLE);
			 holder.dotText.setText("········");
		}else if (position == items.size()-1) {
			holder.userImage.setVisibility(View.GONE);
			holder.dotText.setVisibility(View.GONE);
		}else {
			ImageLoader.getInstance().displayImage(items.get(position).getImg(), 
					holder.userImage, imageOptions);
			holder.userImage.setVisibility(View.VISIBLE);
			holder.dotText.setVisibility(View.GONE);
		}
		holder.userImage.setTag(items.get(position));
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only text_dot is handled here; user_image clicks fall to default and do nothing.
		switch (v.getId()) {
		case R.id.text_dot:
			//点击“...”按钮
			if (currentPage < pageCount) {
				currentPage ++;
				loadCurrentPage();
				notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		
	}
	
	private class ShareGridHolder {
		@ViewInject(R.id.user_image)
		private CircleImageView userImage;
		@ViewInject(R.id.text_dot)
		TextView dotText;
	}

}
