package com.evritro.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求进行中时显示的等待框(转圈 + "请稍候...")
 */
public class ProgressDialog2 extends Dialog {

    public ProgressDialog2(Context context) {
        super(context);
    }

    public static ProgressDialog2 createDialog(Context context) {
        ProgressDialog2 dialog = new ProgressDialog2(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("请稍候...");
        text.setTextColor(Color.GRAY);
        root.addView(text);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
