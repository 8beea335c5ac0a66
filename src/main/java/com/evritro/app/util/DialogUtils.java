/*
 * Static helpers for simple dialogs, the soft keyboard, refresh widgets and image sizing.
 * creatDiaglog, creatEditDialog and showSetTextSize store their dialog in one static field, so
 * each replaces the last, and dismissDialog closes whichever is current. The upgrade and task
 * dialogs are not stored and close only through their own button.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.config.AppConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 对话框、软键盘和下拉刷新的公共方法. The dialog made by creatDiaglog/creatEditDialog is kept so
 * dismissDialog can close it.
 */
public class DialogUtils {
	private static Dialog dialog;

	/**
	 * 关闭当前对话框
	 */
	public static void dismissDialog() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// The window of a finished activity is already gone.
			}
			dialog = null;
		}
	}

	/**
	 * 创建显示自定义内容的对话框
	 */
	public static void creatDiaglog(Context ctx, View v) {
		// The Context is cast to Activity to check isFinishing, so passing any other kind of
		// Context throws ClassCastException.
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			dismissDialog();
			dialog = new AlertDialog.Builder(ctx).create();
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			// v is set on the window after show(). This replaces the whole layout the AlertDialog
			// installed when it was shown, including its frame.
			dialog.getWindow().setContentView(v);
		}
	}

	/**
	 * 创建可以输入文字的自定义对话框 (the window accepts the soft keyboard)
	 */
	public static void creatEditDialog(Context ctx, View v) {
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			dismissDialog();
			dialog = new AlertDialog.Builder(ctx).setView(v).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// Clearing FLAG_ALT_FOCUSABLE_IM lets an EditText in v bring up the soft keyboard.
			// SOFT_INPUT_STATE_VISIBLE shows the keyboard as soon as the dialog appears.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	/**
	 * 获取带取消按钮的提示框
	 */
	public static AlertDialog.Builder getDialog(Activity activity, String title, String msg, int icon) {
		return UpdateUtils.getDialog(activity, title, msg, icon);
	}

	/**
	 * 升级提示: 新等级对应的军衔
	 */
	public static void showUpgrade(Context ctx, String level) {
		// level indexes the rank names directly; for example, "3" shows militaryRankNames[3]. A
		// non-numeric or out-of-range level throws.
		String rank = AppConfig.militaryRankNames[Integer.parseInt(level)];
		new AlertDialog.Builder(ctx).setTitle(R.string.dialog_upgrade_title)
				.setMessage(ctx.getString(R.string.dialog_upgrade_msg, rank))
				.setPositiveButton(R.string.dialog_ok, null).show();
	}

	/**
	 * 任务完成提示: 任务名及获得的积分和金币
	 */
	public static void showTaskDialog(Context ctx, String score, String gold, String task) {
		new AlertDialog.Builder(ctx).setTitle(task)
				.setMessage(ctx.getString(R.string.dialog_task_msg, score, gold))
				.setPositiveButton(R.string.dialog_ok, null).show();
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeInputSoft(Activity activity, EditText editText) {
		if (activity == null || editText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 弹出软键盘
	 */
	public static void getSoftware(EditText editText) {
		if (editText == null) {
			return;
		}
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 初始化下拉刷新: colours, and whether the refresh indicator shows at once
	 */
	public static void initSwipeRefreshLayout(Activity activity, SwipeRefreshLayout refreshLayout,
			ListView listView, boolean refreshing) {
		refreshLayout.setColorSchemeResources(R.color.title_bule_day, R.color.title_bule_night);
		refreshLayout.setRefreshing(refreshing);
	}

	/** An image view as wide as the screen less margin on each side, as high as its image's proportions give. */
	public static void chengeViewFullScreenL(ImageView view, int margin) {
		Drawable drawable = view.getDrawable();
		int width = ScreenUtils.getWidthPixels() - 2 * margin;
		// The height keeps the image's aspect ratio. For example, a 1080 px screen with margin 20
		// gives width 1040, and a 500×250 image then gets height 520. Without a drawable or
		// intrinsic width the view is square.
		int height = drawable == null || drawable.getIntrinsicWidth() <= 0 ? width
				: width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		ScreenUtils.changeWH(view, width, height);
	}

	/** Pull down refreshes, pull up loads the next page. */
	public static void initPullToRefreshListView(Context context, PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * 在文字左边显示图片
	 */
	public static void setTextLeftImage(Activity activity, TextView textView, int resId) {
		Drawable drawable = activity.getResources().getDrawable(resId);
		// setCompoundDrawables draws using the drawable's bounds, so the bounds must be set first
		// or nothing shows.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 选择字号: the choice goes to AppConfig.loadState and to prefs under AppConfig.textSizeKey,
	 * then the handler gets a message whose what is the chosen index.
	 */
	public static void showSetTextSize(Activity activity, final SharedPreferences prefs, final Handler handler) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		String[] sizes = {
				activity.getString(R.string.set_textsize_xiao),
				activity.getString(R.string.set_textsize_zhong),
				activity.getString(R.string.set_textsize_da),
				activity.getString(R.string.set_textsize_teda),
				activity.getString(R.string.set_textsize_chaoda)};
		// Index 1 is preselected when no size has been stored yet. The indices 0 to 4 follow the
		// five labels in order.
		int checked = prefs.getInt(AppConfig.textSizeKey, 1);
		dismissDialog();
		dialog = new AlertDialog.Builder(activity)
				.setSingleChoiceItems(sizes, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						AppConfig.loadState = which;
						prefs.edit().putInt(AppConfig.textSizeKey, which).commit();
						d.dismiss();
						if (handler != null) {
							// The message's what is the chosen index (0 to 4), sent after the
							// preference is committed.
							handler.sendEmptyMessage(which);
						}
					}
				}).create();
		dialog.show();
	}
}
