/*
 * Renders news entries in one row layout holding three alternative sections, a large single image,
 * a normal text row with a right thumbnail, and a three-image strip, and shows only one section
 * per row. creatView resets every section and mark icon to visible, then hides what the entry does
 * not use. Pictures load through AppApplication's bitmap utility only when
 * UpdateUtils.isLoadImage() is true; otherwise a placeholder drawable is set. Title, source, time
 * and corner mark go through bindItemContent, which picks the mark drawable with getAltMarkResID.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.util.UpdateUtils;
import com.evritro.app.util.ScreenUtils;

import java.util.List;

/**
 * 新闻列表 
 *
 */
public class NewsListAdapter2 extends BaseDataAdapter<NewsEntity>{

	public NewsListAdapter2(List<NewsEntity> items, Context context) {
		super(items, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		NewsItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_list_item, null);
			holder = new NewsItemHolder();
			// ViewUtils.inject fills every @ViewInject field of the holder from convertView, so
			// the size changes below can use them.
			ViewUtils.inject(holder, convertView);
			
			// Sizes are applied once per inflated row, not on each bind: 144 by 100 for the right
			// thumbnail and 160 by 111 for each three-image cell.
			ScreenUtils.changeWH(holder.normalRightImage, 144, 100);
			ScreenUtils.changeWH(holder.threeImageFirst, 160, 111);
			ScreenUtils.changeWH(holder.threeImageSecond, 160, 111);
			ScreenUtils.changeWH(holder.threeImageThird, 160, 111);
			
			convertView.setTag(holder);
		}else {
			holder = (NewsItemHolder) convertView.getTag();
		}
		
		final NewsEntity entity = items.get(position);
		List<String> images = entity.getArticle_thumb();
		
		// Must come first: the branches below only hide views, so without this reset a recycled
		// row keeps sections hidden by the previous entry.
		resetItemVisibility(holder);
		// Section choice: no thumbnails uses the normal row without its image; exactly one uses
		// the large section when getIsLarge() is true, else the normal row with that thumbnail;
		// two or more use the three-image strip.
		if (images != null && images.size() != 0) {
			if (images.size() == 1) {
				holder.threeImageLayout.setVisibility(View.GONE);
				if (entity.getIsLarge()) {
					holder.normalItemLayout.setVisibility(View.GONE);
					
					if (UpdateUtils.isLoadImage()) {
						AppApplication.getBitmapUtils().display(holder.bigImage, images.get(0));
					}else {
						holder.bigImage.setImageResource(R.drawable.small_image_holder_listpage);
					}
					bindItemContent(holder.bigImageTitle, holder.bigImageSource, holder.bigImageCommentCount,
							holder.bigImagePublishTime, holder.bigImageMarkIcon, entity);
				}else {
					holder.bigImageLayout.setVisibility(View.GONE);
					
					if (UpdateUtils.isLoadImage()) {
						AppApplication.getBitmapUtils().display(holder.normalRightImage, images.get(0));
					}else {
						holder.normalRightImage.setImageResource(R.drawable.small_image_holder_listpage);
					}
					bindItemContent(holder.normalTitle, holder.normalSource, holder.normalCommentCount,
							holder.normalPublishTime, holder.normalMarkIcon, entity);
				}
			}else {
				holder.bigImageLayout.setVisibility(View.GONE);
				holder.normalItemLayout.setVisibility(View.GONE);
				
				if (UpdateUtils.isLoadImage()) {
					if (images.size() == 1) {
						AppApplication.getBitmapUtils().display(holder.threeImageFirst, images.get(0));
					}else if (images.size() == 2) {
						// With two thumbnails the third cell is cleared so a recycled row does not
						// show an older entry's third picture.
						holder.threeImageThird.setImageDrawable(null);
						AppApplication.getBitmapUtils().display(holder.threeImageFirst, images.get(0));
						AppApplication.getBitmapUtils().display(holder.threeImageSecond, images.get(1));
					}else if(images.size() >= 3){
						AppApplication.getBitmapUtils().display(holder.threeImageFirst, images.get(0));
						AppApplication.getBitmapUtils().display(holder.threeImageSecond, images.get(1));
						AppApplication.getBitmapUtils().display(holder.threeImageThird, images.get(2));
					}
				}else {
					// With image loading off, all three cells get the placeholder whatever the
					// thumbnail count.
					holder.threeImageFirst.setImageResource(R.drawable.small_image_holder_listpage);
					holder.threeImageSecond.setImageResource(R.drawable.small_image_holder_listpage);
					holder.threeImageThird.setImageResource(R.drawable.small_image_holder_listpage);
				}
				
				bindItemContent(holder.threeImageTitle, holder.threeImageSource, holder.threeImageCommentCount,
						holder.threeImagePublishTime, holder.threeImageMarkIcon, entity);
			}
		}else {
			holder.normalRightImage.setVisibility(View.GONE);
			holder.bigImageLayout.setVisibility(View.GONE);
			holder.threeImageLayout.setVisibility(View.GONE);
			bindItemContent(holder.normalTitle, holder.normalSource, holder.normalCommentCount,
					holder.normalPublishTime, holder.normalMarkIcon, entity);
		}
		
		return convertView;
	}
	
	private void resetItemVisibility(NewsItemHolder holder) {
		holder.bigImageLayout.setVisibility(View.VISIBLE);
		holder.threeImageLayout.setVisibility(View.VISIBLE);
		holder.normalItemLayout.setVisibility(View.VISIBLE);
		holder.normalRightImage.setVisibility(View.VISIBLE);
		
		holder.bigImageMarkIcon.setVisibility(View.VISIBLE);
		holder.normalMarkIcon.setVisibility(View.VISIBLE);
		holder.threeImageMarkIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A favorited entry gets ic_mark_favor whatever its mark. Otherwise marks 1 to 5 map to
	 * drawables and 0 or any other value returns -1, meaning no icon; for example mark 2 unfavored
	 * gives ic_mark_hot, and mark 7 gives -1.
	 */
	public int getAltMarkResID(int mark, boolean isFavor) {
		if (isFavor) {
			return R.drawable.ic_mark_favor;
		}
		switch (mark) {
		case 1:
			return R.drawable.ic_mark_recommend;
		case 2:
			return R.drawable.ic_mark_hot;
		case 3:
			return R.drawable.ic_mark_first;
		case 4:
			return R.drawable.ic_mark_exclusive;
		case 5:
			return R.drawable.ic_mark_favor;
		case 0:
		default:
			return -1;
		}
	}
	
	private void bindItemContent(TextView title, TextView source, 
			TextView commentCount, TextView publishTime, ImageView altMark, NewsEntity entity) {
		title.setText(entity.getArticle_title());
		
		String entitySource = entity.getSource();
		// Both a Java null and the literal text "null" display as an empty source.
		if (entitySource == null || "null".equals(entitySource)) {
			source.setText("");
		}else {
			source.setText(entity.getSource());
		}
		
		commentCount.setText("评论" + entity.getComment_sum());
		// The count text is filled but the view is hidden on every bind; resetItemVisibility does
		// not touch comment counts.
		commentCount.setVisibility(View.GONE);
		publishTime.setText(entity.getDatetime());
		
		int altResID = getAltMarkResID(entity.getMark(), entity.getCollectStatus());
		// A result of -1 hides the mark view; resetItemVisibility shows all three mark icons again
		// before the next bind.
		if (altResID != -1) {
			altMark.setImageResource(altResID);
		}else {
			altMark.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Three parallel view groups (bigimg, normal, threeimg), each with title, source, comment
	 * count, publish time and mark; bindItemContent takes one group's five views at a time.
	 */
	private class NewsItemHolder {
		@ViewInject(R.id.alt_mark_bigimg)
		ImageView bigImageMarkIcon;
		@ViewInject(R.id.item_title_bigimg)
		TextView bigImageTitle;
		@ViewInject(R.id.large_image_bigimg)
		ImageView bigImage;
		@ViewInject(R.id.item_source_bigimg)
		TextView bigImageSource;
		@ViewInject(R.id.comment_count_bigimg)
		TextView bigImageCommentCount;
		@ViewInject(R.id.publish_time_bigimg)
		TextView bigImagePublishTime;
		@ViewInject(R.id.re_item_bigimg)
		LinearLayout bigImageLayout;
		@ViewInject(R.id.alt_mark_normal)
		ImageView normalMarkIcon;
		@ViewInject(R.id.item_title_normal)
		TextView normalTitle;
		@ViewInject(R.id.item_source_normal)
		TextView normalSource;
		@ViewInject(R.id.comment_count_normal)
		TextView normalCommentCount;
		@ViewInject(R.id.publish_time_normal)
		TextView normalPublishTime;
		@ViewInject(R.id.right_image_normal)
		ImageView normalRightImage;
		@ViewInject(R.id.re_item_normal)
		RelativeLayout normalItemLayout;
		@ViewInject(R.id.alt_mark_threeimg)
		ImageView threeImageMarkIcon;
		@ViewInject(R.id.item_title_threeimg)
		TextView threeImageTitle;
		@ViewInject(R.id.item_image_0_threeimg)
		ImageView threeImageFirst;
		@ViewInject(R.id.item_image_1_threeimg)
		ImageView threeImageSecond;
		@ViewInject(R.id.item_image_2_threeimg)
		ImageView threeImageThird;
		@ViewInject(R.id.item_source_threeimg)
		TextView threeImageSource;
		@ViewInject(R.id.comment_count_threeimg)
		TextView threeImageCommentCount;
		@ViewInject(R.id.publish_time_threeimg)
		TextView threeImagePublishTime;
		@ViewInject(R.id.re_item_threeimg)
		LinearLayout threeImageLayout;
	}
	
}
