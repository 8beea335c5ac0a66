/*
 * Watches scrolling of the article view to complete a timed reading task once the reader nears the
 * end. The check runs only after isLoading has been set, as ExpandClickListener does.
 */
package com.evritro.app.detail;

import com.lidroid.xutils.util.LogUtils;
import com.evritro.app.app.AppApplication;
import com.evritro.app.listener.ScrollViewListener;
import com.evritro.app.util.ToastUtil;

class ReadTimeScrollListener implements ScrollViewListener {

    final NewsDetailFragment2 detailFragment;

    ReadTimeScrollListener(NewsDetailFragment2 detailFragment1) {
        detailFragment = detailFragment1;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (detailFragment.isLoading) {

            LogUtils.e("TAG==getHeight=" + detailFragment.webView.getHeight());
            LogUtils.e("TAG==y=" + t);
            // Near the end means less than 1000 pixels between the web view's height and the
            // scroll offset t. For example, a height of 3000 and t of 2100 leave 900, which
            // qualifies.
            if (detailFragment.webView.getHeight() - t < 1000) {
                detailFragment.loadTime = System.currentTimeMillis();
                // This gives whole seconds since startTime; 45,500 ms becomes 45, which passes the
                // over-30 test.
                long time = (detailFragment.loadTime - detailFragment.startTime) / 1000;
                LogUtils.e("TAG==time=" + time);
                if (time > 30 && detailFragment.canShare) {
                    if (AppApplication.getInstance().isLogin()) {
                        ToastUtil.makeText("恭喜你完成阅读任务~~~");
                        detailFragment.sendReadTask();
                    }
                    // canShare is cleared even when the user is not logged in, so the task fires
                    // at most once until canShare is set again.
                    detailFragment.canShare = false;
                }
            }
        }
    }
}
