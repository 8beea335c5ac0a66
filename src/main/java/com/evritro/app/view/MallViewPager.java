/*
 * Adds nothing to MyViewPager: the product-detail pager gets its own type and reuses the
 * horizontal/vertical touch split.
 */
package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商品详情里 "图文详情 / 兑换规则" 两页的 ViewPager: 嵌在 ScrollView 里 (横向拖动归它, 竖向归外层),
 * 高度由 MallDetailLayoutHandler 按内容设置
 */
public class MallViewPager extends MyViewPager {

	public MallViewPager(Context context) {
		super(context);
	}

	public MallViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
