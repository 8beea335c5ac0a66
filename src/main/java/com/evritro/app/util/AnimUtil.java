package com.evritro.app.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 常用动画: the arrow beside a title turns down while its menu is open and back when it closes.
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
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(DURATION);
		animation.setFillAfter(true);
		return animation;
	}
}
