/*
 * Sizes the detail pager to its content once the web page has loaded. Message 0 picks a height,
 * creates the pager adapter from the given list and schedules message 1 after 600 ms. Message 1
 * re-measures and resizes after layout has settled. The height is kept in the activity's
 * imageCount field.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.evritro.app.adapter.DetailPagerAdapter;
import com.evritro.app.util.ScreenUtils;

import java.util.List;

class MallDetailLayoutHandler extends Handler {

    MallDetailLayoutHandler(MallDetailActivity activity, LinearLayout contentL, LinearLayout infoL, List list) {
        this.activity = activity;
        this.contentL = contentL;
        this.infoL = infoL;
        this.list = list;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                int height = ScreenUtils.getViewH(contentL);
                activity.imageCount = ScreenUtils.getViewH(infoL);
                activity.imageCount = activity.webView.getContentHeight();
                activity.imageCount = activity.webView.getHeight();
                // A zero web-view height falls back to 1500, and a taller content layout replaces
                // the value.
                if (activity.imageCount == 0)
                    activity.imageCount = 1500;
                if (height > activity.imageCount)
                    activity.imageCount = height;
                // halve very tall heights, step by step
                for (int i = 1; i < 4; i++) {
                    // The loop halves the value at most three times, against limits of 2500, 5000
                    // and 7500. For example, 12000 becomes 6000, then 3000, and 3000 is not above
                    // 7500, so it stays.
                    if (activity.imageCount > i * 2500)
                        activity.imageCount = activity.imageCount / 2;
                }
                ScreenUtils.changeViewH(activity.detailPager, activity.imageCount);
                activity.adapter = new DetailPagerAdapter(list);
                activity.detailPager.setAdapter(activity.adapter);
                activity.handler.sendEmptyMessageDelayed(1, 600L);
                break;
            }

            case 1: {
                activity.imageCount = ScreenUtils.getViewH(activity.webView);
                int height = ScreenUtils.getViewH(contentL);
                if (height > activity.imageCount)
                    activity.imageCount = height;
                // A zero measurement leaves the pager at the height message 0 set.
                if (activity.imageCount != 0)
                {
                    ScreenUtils.changeViewH(activity.detailPager, activity.imageCount);
                }
                break;
            }

            default:
                break;
        }
    }

    private final LinearLayout contentL;
    private final MallDetailActivity activity;
    private final LinearLayout infoL;
    private final List list;
}
