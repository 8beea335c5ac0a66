/*
 * Drives the looping header banner and listens to its own pager. views holds n+2 images for n news
 * items, with the last and first repeated at the ends. The same position mapping updates the title
 * and the indicator dots. When scrolling stops on a copy, the pager jumps to the matching real
 * page without animation. Clicks open the tapped banner's news.
 */
package com.evritro.app.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritro.app.DetailsActivity1;
import com.evritro.app.R;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表头部轮播图。页面为[最后一张, 第1张...第n张, 第一张]，滑到两端的副本时无动画跳回对应的真实页面，实现循环
 */
public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private final ArrayList<ImageView> views;
	private final ViewGroup indicator;
	private final List<NewsEntity> news;
	private final TextView titleText;
	private final FragmentActivity activity;
	private final MyViewPager pager;

	public BannerPagerAdapter(ArrayList<ImageView> views, ViewGroup indicator, List<NewsEntity> news,
			TextView titleText, FragmentActivity activity, MyViewPager pager) {
		this.views = views;
		this.indicator = indicator;
		this.news = news;
		this.titleText = titleText;
		this.activity = activity;
		this.pager = pager;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views.get(position);
		// An ImageView can have only one parent, and addView throws otherwise, so it is detached
		// from any container it was left in.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(this);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 页面位置对应的新闻下标
	 */
	private int newsIndex(int position) {
		if (position == 0) {
			return news.size() - 1;
		} else if (position == views.size() - 1) {
			return 0;
		}
		return position - 1;
	}

	@Override
	public void onPageSelected(int position) {
		int index = newsIndex(position);
		// A copy page shows the same title as its real page, so the silent jump back is not
		// visible.
		titleText.setText(news.get(index).getArticle_title());
		// The indicator needs one ImageView child per news item; only the child at index is shown
		// as selected.
		for (int i = 0; i < indicator.getChildCount(); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(i == index
					? R.drawable.news_pic_select : R.drawable.news_pic_normal);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The jump waits for IDLE so it does not break an ongoing fling. With five pages, landing
		// on 0 moves to 3 and landing on 4 moves to 1.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			int current = pager.getCurrentItem();
			if (current == 0) {
				pager.setCurrentItem(views.size() - 2, false);
			} else if (current == views.size() - 1) {
				pager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onClick(View v) {
		// The tag must be set on each image elsewhere; an untagged image ignores the click.
		NewsEntity entity = (NewsEntity) v.getTag();
		if (entity != null) {
			Intent intent = new Intent(activity, DetailsActivity1.class);
			intent.putExtra("news", entity);
			intent.putExtra("type", "1");
			activity.startActivity(intent);
		}
	}
}
