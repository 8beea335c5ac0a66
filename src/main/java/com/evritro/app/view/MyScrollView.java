/*
 * A ScrollView that calls HandlerProvider.changeUI when the vertical offset moves onto or off
 * zero, and not for scrolling anywhere else.
 */
package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evritro.app.callback.HandlerProvider;

/**
 * 签到页的 ScrollView: 离开顶部和回到顶部时各通知一次 HandlerProvider.changeUI()
 */
public class MyScrollView extends ScrollView {

    private HandlerProvider handlerUi;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandlerUi(HandlerProvider handlerUi) {
        this.handlerUi = handlerUi;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The test holds when exactly one of the two offsets is zero: 0 to 15 fires, 15 to 40 does
        // not, and 40 to 0 fires.
        if (handlerUi != null && (t == 0) != (oldt == 0)) {
            handlerUi.changeUI();
        }
    }
}
