/*
 * Factories that each return a new 200 ms animation. The rotations turn a view about its own
 * centre and keep the final angle; the slides move a view vertically by multiples of its own
 * height.
 */
package com.evritro.app.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 常用动画: the arrow beside a title turns down while its menu is open and back when it closes;
 * a bar slides out of or into the screen at its top or bottom edge.
 */
public class AnimUtil {

	private static final long DURATION = 200;

	/** 从 0 转到 180 度, 停在结束位置 */
	public static Animation getRote180() {
		return rotate(0, 180);
	}

	/** 从 180 转回 360 度, 停在结束位置 */
	public static Animation getRote360() {
		return rotate(180, 360);
	}

	private static Animation rotate(float from, float to) {
		// Pivot 0.5/0.5 relative to the view itself, so the view spins in place.
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION);
		// Without fillAfter the view would snap back to its starting angle when the animation
		// ends.
		animation.setFillAfter(true);
		return animation;
	}

	/** 向下移出屏幕 */
	public static TranslateAnimation getOutScreenBottom() {
		return slide(0, 1);
	}

	/** 从底部移入屏幕 */
	public static TranslateAnimation getInScreenBottom() {
		return slide(1, 0);
	}

	/** 向上移出屏幕 */
	public static TranslateAnimation getOutScreenTop() {
		return slide(0, -1);
	}

	/** 从顶部移入屏幕 */
	public static TranslateAnimation getInScreenTop() {
		return slide(-1, 0);
	}

	/** 竖直移动自身高度的 from 倍到 to 倍 */
	private static TranslateAnimation slide(float from, float to) {
		// Offsets are fractions of the view's own height, so slide(1, 0) starts one full height
		// below. There is no fillAfter, so after a slide-out the view reappears in place unless
		// the caller hides it.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
		animation.setDuration(DURATION);
		return animation;
	}
}
