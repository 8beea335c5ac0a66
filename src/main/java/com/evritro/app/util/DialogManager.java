/*
 * A process-wide singleton holding at most one dialog of each kind: a custom or two-button dialog,
 * a full-width bottom dialog, and a progress dialog. Each show method first dismisses the previous
 * dialog of its kind and does nothing for a null or finishing activity. Each dismiss method closes
 * its dialog and clears the field, so repeated dismisses are harmless.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 全局对话框管理: one custom/two-button dialog, one borderless bottom dialog ("无边") and one
 * progress dialog at a time, each closed by its own dismiss method.
 */
public class DialogManager {
	private static DialogManager instance;
	/**
	 * The custom dialog and the two-button dialog share this field, so showing either one closes
	 * the other.
	 */
	private Dialog dialog;
	private Dialog noBianDialog;
	private ProgressDialog progressDialog;

	/**
	 * 两个按钮对话框的回调
	 */
	public interface TwoBtnListener {
		void onOkClick();

		void onCancleClick();
	}

	private DialogManager() {
	}

	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * 居中显示自定义内容
	 */
	public void showCustomDialog(Activity activity, View view) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dismissDialog();
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// A transparent window background, so only the supplied view's own drawing is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 底部满宽、无边框的对话框
	 */
	public void showNoBianDialog(Activity activity, View view) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dismissNoBianDialog();
		noBianDialog = new Dialog(activity);
		noBianDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		noBianDialog.setContentView(view);
		Window window = noBianDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Bottom gravity plus MATCH_PARENT width makes the dialog span the screen width at the
		// bottom edge, as tall as its content.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		noBianDialog.setCanceledOnTouchOutside(true);
		noBianDialog.show();
	}

	/**
	 * 标题、内容和确定/取消两个按钮
	 */
	public void showTwoBtnDialog(Activity activity, String title, String msg, String okText,
			String cancelText, final TwoBtnListener listener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dismissDialog();
		// Each button calls its listener method and then the AlertDialog closes itself. A null
		// listener just closes it.
		dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onOkClick();
						}
					}
				}).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onCancleClick();
						}
					}
				}).create();
		dialog.show();
	}

	public void showProgressDialog(Activity activity, String msg) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		dismissProgressDialog();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(msg);
		// Touches outside do not close the progress dialog. Only the cancel behaviour left at its
		// default, or dismissProgressDialog, ends it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void dismissDialog() {
		dismiss(dialog);
		dialog = null;
	}

	public void dismissNoBianDialog() {
		dismiss(noBianDialog);
		noBianDialog = null;
	}

	public void dismissProgressDialog() {
		dismiss(progressDialog);
		progressDialog = null;
	}

	/**
	 * IllegalArgumentException is caught because dismissing a dialog whose activity window is
	 * already gone throws it.
	 */
	private static void dismiss(Dialog d) {
		if (d != null && d.isShowing()) {
			try {
				d.dismiss();
			} catch (IllegalArgumentException e) {
				// The window of a finished activity is already gone.
			}
		}
	}
}
