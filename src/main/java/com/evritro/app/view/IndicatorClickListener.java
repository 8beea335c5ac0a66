/*
 * Forwards a tab click to the indicator: the clicked view's Integer tag is the page index, which
 * is selected first and then reported to any tab listener.
 */
package com.evritro.app.view;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener {

    final SimpleViewPagerIndicator indicator;

    IndicatorClickListener(SimpleViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        indicator.pageSelect((Integer) view.getTag());
        if (null != indicator.tabClickListener) {
            indicator.tabClickListener.onClick((Integer) view.getTag());
        }
    }
}
