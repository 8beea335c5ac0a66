package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 设置/钱包页面中可点击的一行
 */
public class SetRelativeLayout extends RelativeLayout {

    public SetRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
