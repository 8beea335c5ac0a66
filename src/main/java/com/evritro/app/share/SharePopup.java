/*
 * Builds the bottom panel in code: a vertical white layout holding a row of five share items,
 * whatever a subclass adds in addExtraViews, and a cancel item. All items share one click
 * listener, which tells them apart by view id. The popup spans the screen width, wraps its content
 * height, takes focus and closes on touches outside it.
 */
package com.evritro.app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evritro.app.R;

/**
 * 底部弹出的分享面板: 微信好友、朋友圈、QQ好友、QQ空间、新浪微博和取消。
 * 面板只负责显示, 点击交给调用方的 OnClickListener, 按 view 的 id(R.id.imageView_wechat 等)区分,
 * 分享本身由调用方通过 ShareStats 完成。
 */
public class SharePopup extends PopupWindow {

    protected final Activity activity;
    protected final View.OnClickListener clickListener;
    protected final LinearLayout contentLayout;

    public SharePopup(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        this.activity = activity;
        this.clickListener = clickListener;

        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        addRow(new int[]{R.id.imageView_wechat, R.id.imageView_wechatmoments, R.id.imageView_qq,
                R.id.imageView_qzone, R.id.imageView_sinaweibo}, new String[]{"微信好友", "朋友圈", "QQ好友",
                "QQ空间", "新浪微博"});
        // addExtraViews runs inside this constructor, before any subclass constructor body, so an
        // override cannot rely on the subclass's own fields being set yet.
        addExtraViews();

        TextView cancel = createItem(R.id.share_cancel, "取消");
        contentLayout.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        setContentView(contentLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for touches outside and Back to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 子类在分享按钮和取消按钮之间加自己的内容
     */
    protected void addExtraViews() {
    }

    /**
     * ids and labels are paired by index, so labels needs at least as many entries as ids. Each
     * item gets an equal share of the row width through weight 1, and a height of 64 dp.
     */
    protected void addRow(int[] ids, String[] labels) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < ids.length; i++) {
            row.addView(createItem(ids[i], labels[i]), new LinearLayout.LayoutParams(0, dp(64), 1));
        }
        contentLayout.addView(row);
    }

    protected TextView createItem(int id, String label) {
        TextView item = new TextView(activity);
        item.setId(id);
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.DKGRAY);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The cancel item gets the caller's listener as well, so the caller must dismiss the popup
        // on cancel.
        item.setOnClickListener(clickListener);
        return item;
    }

    protected int dp(int value) {
        Context context = activity;
        // Converts dp to pixels by density and truncates, e.g. 48 dp at a density of 2.75 gives
        // 132 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
