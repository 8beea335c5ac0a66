/*
 * A WebView, created only in code, with its vertical and horizontal scrollbars turned off.
 */
package com.evritro.app.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * 商品图文详情: 放在可滚动的详情页里, 自身不显示滚动条
 */
public class MallWebView extends WebView {

	public MallWebView(Context context) {
		super(context);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}
}
