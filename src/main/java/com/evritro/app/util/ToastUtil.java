/*
 * Shows short centred toasts with custom layouts, reusing one cached Toast and dropping repeats
 * within 2 s. The text-only and icon variants share mToast, mLastTime and the cancel handler, so
 * whichever runs first fixes the layout that every later call updates. showText bypasses all of
 * this with a plain system toast.
 */
package com.evritro.app.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;

public class ToastUtil {

	/**
	 * One shared Toast is reused so repeated calls update its text instead of stacking toasts.
	 */
	static Toast mToast;
	/**
	 * Time of the last shown toast, shared by both variants, so a toast from one restarts the 2 s
	 * window of the other.
	 */
	private static long mLastTime;
	private static String mLastStr = "";
	/**
	 * Drawable of the last icon toast; it starts at 0, so any real resource id differs on the
	 * first call.
	 */
	private static int mDrawable;
	/**
	 * True only while a makeText call is building or showing a toast; the cancel message also
	 * clears it.
	 */
	static boolean isUse = false;

	@SuppressLint("HandlerLeak")
	static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Fires 2 s after the toast is created and cancels it, hiding it early if the system
			// duration is longer.
			isUse = false;
			if (mToast != null) {
				mToast.cancel();
			}
		}
	};

	/**
	 * 只显示文本
	 * 
	 * @param text
	 *            文本
	 */
	public static void makeText(String text) {
		isUse = true;
		// The same text is shown at most once per 2000 ms; different text always shows. A null
		// text throws here.
		if (!text.equals(mLastStr) || System.currentTimeMillis() - mLastTime >= 2000) {
			// Example: "ok" at t = 0 ms shows; "ok" again at 1500 ms is dropped; "ok" at 2100 ms
			// or "done" at 1500 ms shows and restarts the window.
			mLastStr = text;
			mLastTime = System.currentTimeMillis();
			if (mToast == null) {
				try {
					mToast = new Toast(AppApplication.getInstance());
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.setDuration(Toast.LENGTH_SHORT);
					View layout = LayoutInflater.from(AppApplication.getInstance())
							.inflate(R.layout.app_toast_text, null);
					// app_toast_text must contain a TextView with id android.R.id.text1, or the
					// lookup gives null and setText throws into the catch below.
					TextView tvText = (TextView) layout
							.findViewById(android.R.id.text1);
					tvText.setText(text);
					mToast.setView(layout);
					// Only the first creation schedules the cancel message, so later reuses rely
					// on Toast.LENGTH_SHORT alone.
					handler.sendEmptyMessageDelayed(0, 2000);
				} catch (Exception e) {
					// On any setup failure the cancel runs at once and nothing is shown; mToast
					// may stay non-null but without a view.
					isUse = false;
					handler.sendEmptyMessage(0);
					return;
				}
			} else if (mToast != null) {
				TextView tvText = (TextView) mToast.getView().findViewById(
						android.R.id.text1);
				tvText.setText(text);
			}
			mToast.show();
			isUse = false;
		}
	}

	public static void showText(String text) {
		// A fresh system toast on every call, with no dedup and no shared state.
		Toast.makeText(AppApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示图片和文本
	 * 
	 * @param resId
	 *            图片资源ID
	 * @param text
	 *            文本
	 */
	public static void makeText(int resId, String text) {
		isUse = true;
		// Returns before any work when no application is available, leaving isUse true.
		if(AppApplication.getInstance()==null){return;} 

		// Deduplicates by drawable rather than text, so a new text with the same icon within 2 s
		// is dropped.
		if (resId != mDrawable || System.currentTimeMillis() - mLastTime >= 2000) {
			// mLastStr is left alone, so a later text toast is compared only with the last text
			// toast.
			mDrawable = resId;
			mLastTime = System.currentTimeMillis();
			if (mToast == null) {
				try {
					mToast = new Toast(AppApplication.getInstance());
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.setDuration(Toast.LENGTH_SHORT);
					View layout = LayoutInflater.from(AppApplication.getInstance())
							.inflate(R.layout.app_toast_resid_text, null);
					ImageView ivPic = (ImageView) layout
							.findViewById(android.R.id.icon);
					// app_toast_resid_text must hold both android.R.id.icon and text1; if either
					// is missing the call throws into the catch.
					ivPic.setImageResource(resId);
					TextView tvText = (TextView) layout
							.findViewById(android.R.id.text1);
					tvText.setText(text);
					mToast.setView(layout);
					handler.sendEmptyMessageDelayed(0, 2000);
				} catch (Exception e) {
					isUse = false;
					handler.sendEmptyMessage(0);
					return;
				}
			} else {
				// A toast built by the text-only variant has no icon view, so each lookup is
				// null-checked.
				if (mToast.getView() != null) {
					ImageView ivuserPortrait = (ImageView) mToast.getView()
							.findViewById(android.R.id.icon);
					if (ivuserPortrait != null) {
						ivuserPortrait.setImageResource(resId);
					}
					TextView tvText = (TextView) mToast.getView().findViewById(
							android.R.id.text1);
					if (tvText != null) {
						tvText.setText(text);
					}
				} else {
					// A cached toast without a view cannot be updated, so the call is skipped.
					isUse = false;
					return;
				}
			}
			mToast.show();
			isUse = false;
		}
	}
}
