/*
 * Keeps the tab radio group and the global AppConfig.isDetailFirstPage flag in step with the
 * detail pager's page.
 */
package com.evritro.app;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.evritro.app.config.AppConfig;

class MallDetailPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    MallDetailPageChangeListener(MallDetailActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int position) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Scroll callbacks also refresh the flag from the pager's current item, not only page
        // selection.
        if (activity.detailPager.getCurrentItem() == 0)
            AppConfig.isDetailFirstPage = true;
        else
        AppConfig.isDetailFirstPage = false;
    }

    public void onPageSelected(int position) {
        ((RadioButton) activity.tabGroup.getChildAt(position)).setChecked(true);
        if (position == 0) {
            AppConfig.isDetailFirstPage = true;
        } else {
            AppConfig.isDetailFirstPage = false;
        }
    }

    private final MallDetailActivity activity;
}
