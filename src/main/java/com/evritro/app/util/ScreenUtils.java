/*
 * Reads display size from the application's resources and resizes views through their
 * LayoutParams, either scaling sizes given against a 540 px wide design or applying raw pixels. It
 * also measures views without limits, sizes a ListView to its rows and sets window brightness.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evritro.app.app.AppApplication;

/**
 * 屏幕尺寸工具. The changeX methods take sizes in pixels of the 540 px wide design and scale them
 * to the real screen width.
 */
public class ScreenUtils {
	/** 设计稿宽度(px) */
	private static final float DESIGN_WIDTH = 540f;

	private static DisplayMetrics getMetrics() {
		return AppApplication.getInstance().getResources().getDisplayMetrics();
	}

	public static int getWidthPixels() {
		return getMetrics().widthPixels;
	}

	public static int getHeightPixels() {
		return getMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 7 dp at density 1.5 is 10.5, plus 0.5
		// gives 11.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 设计稿尺寸换算成屏幕像素 */
	private static int scale(float designPx) {
		// On a 1080 px wide screen, 100 design px becomes 100 × 1080 / 540 + 0.5 = 200.5,
		// truncated to 200.
		return (int) (designPx * getWidthPixels() / DESIGN_WIDTH + 0.5f);
	}

	private static ViewGroup.LayoutParams params(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// A view not yet in a layout has no params; new WRAP_CONTENT ones are made and then
		// attached by the caller's setLayoutParams.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return lp;
	}

	public static void changeW(View view, int w) {
		ViewGroup.LayoutParams lp = params(view);
		lp.width = scale(w);
		view.setLayoutParams(lp);
	}

	public static void changeH(View view, int h) {
		ViewGroup.LayoutParams lp = params(view);
		lp.height = scale(h);
		view.setLayoutParams(lp);
	}

	public static void changeWH(View view, int w, int h) {
		ViewGroup.LayoutParams lp = params(view);
		lp.width = scale(w);
		lp.height = scale(h);
		view.setLayoutParams(lp);
	}

	/** 高度设为 h 像素(已是屏幕像素, 不换算) */
	public static void changeViewH(View view, int h) {
		ViewGroup.LayoutParams lp = params(view);
		lp.height = h;
		view.setLayoutParams(lp);
	}

	/** 宽度设为 w 像素(已是屏幕像素, 不换算) */
	public static void changeViewW(View view, int w) {
		ViewGroup.LayoutParams lp = params(view);
		lp.width = w;
		view.setLayoutParams(lp);
	}

	/** 宽高相同(正方形) */
	public static void changeVWH(View view, int wh) {
		changeWH(view, wh, wh);
	}

	/**
	 * 满屏宽, 高按 h:w 的比例
	 */
	public static void changeImageHW(View view, float h, float w) {
		ViewGroup.LayoutParams lp = params(view);
		// Unlike scale, this truncates without rounding: width 1080 with h 9 and w 16 gives 607.5,
		// so 607.
		lp.height = (int) (getWidthPixels() * h / w);
		view.setLayoutParams(lp);
	}

	/** 测量后的宽度 */
	public static int getViewW(View view) {
		measure(view);
		return view.getMeasuredWidth();
	}

	/** 测量后的高度 */
	public static int getViewH(View view) {
		measure(view);
		return view.getMeasuredHeight();
	}

	private static void measure(View view) {
		// An UNSPECIFIED spec lets the view report the size it wants with no parent limit, which
		// can differ from its size once laid out.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}

	/**
	 * Sets the ListView height to the sum of its rows (and dividers), so it can sit inside a
	 * ScrollView. Each row counts at least itemH design px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int itemH) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before layout the list's width is 0, so the screen width bounds the rows instead;
		// AT_MOST lets narrower rows keep their own width.
		int width = listView.getWidth() > 0 ? listView.getWidth() : getWidthPixels();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int minH = scale(itemH);
		int total = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, heightSpec);
			total += Math.max(item.getMeasuredHeight(), minH);
		}
		ViewGroup.LayoutParams lp = params(listView);
		// Example on a 1080 px screen with itemH 50 (a 100 px minimum): rows of 80, 120 and 90
		// give 100 + 120 + 100 = 320, plus two 2 px dividers, 324.
		lp.height = total + listView.getDividerHeight() * Math.max(count - 1, 0);
		listView.setLayoutParams(lp);
	}

	/**
	 * 设置当前窗口亮度, brightness 0-100 (SeekBar 的范围)
	 */
	public static void setLocalScreenBright(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// 0 would turn the screen black, so 1 is the lowest.
		lp.screenBrightness = Math.max(1, Math.min(brightness, 100)) / 100f;
		activity.getWindow().setAttributes(lp);
	}
}
