/*
 * Pages the views it is given through ViewPagerAdapter, adding no behaviour of its own.
 */
package com.evritro.app.adapter;

import android.view.View;

import java.util.List;

/**
 * 商品详情下方的两页 (图文详情 / 兑换规则), 每页一个 View
 */
public class DetailPagerAdapter extends ViewPagerAdapter {

	public DetailPagerAdapter(List<View> pages) {
		super(pages);
	}
}
