/*
 * Watches a list's scroll position and, when the list is back at its top, hands the remaining
 * motion to the enclosing ChildScrollView as a fling. All state lives on host.listView and is
 * shared by both callbacks: onScroll starts tracking and stamps trackStartTime while item 1 is
 * first, sets scrolledDown once item 2 or later is first, and at item 0 turns the elapsed time
 * into a fling velocity. onScrollStateChanged clears tracking and restores the default velocity of
 * 500 when scrolling stops.
 */
package com.evritro.app.view;

import android.util.Log;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final ScrollContainer host;

    ListScrollListener(ScrollContainer scrollableContainer) {
        this.host = scrollableContainer;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // On idle, drop any unfinished tracking so a stale start time is not used. scrolledDown is
        // also cleared near the top, so the next fling needs a fresh scroll past item 2.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (host.listView.tracking) {
                host.listView.tracking = false;
                host.listView.flingVelocity = 500;
            }
            if (host.listView.firstVisibleItem <= 2) {
                host.listView.scrolledDown = false;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        host.listView.firstVisibleItem = firstVisibleItem;//记录当前第一个可见的item条目
        if (firstVisibleItem == 0) { //表明目前处于listview的顶部
            if (host.listView.tracking && host.listView.scrolledDown) {
                // Example: if item 1 became first 125 ms ago, 250/125 = 2.0, so the velocity is 2
                // times the first child's height, capped at 3000. The cast binds to absSpeed
                // before the multiply, so 1.6 becomes 1.
                float absSpeed = (250.0F / (System.currentTimeMillis() - host.listView.trackStartTime));
                host.listView.flingVelocity = (int) absSpeed * host.listView.getChildAt(0).getHeight();
                if (host.listView.flingVelocity > 3000) {
                    host.listView.flingVelocity = (int) 3000;
                }
            }
            // Only when the list cannot scroll any further does the parent get its touch
            // interception back and receive the fling.
            if (host.listView.getScrollYRange() <= 0) {//放开父容器的事件拦截处理
                final ChildScrollView child = (ChildScrollView) host.listView.getParent();
                if (child != null) {
                    child.requestDisallowInterceptTouchEvent(false);
                    Log.d("zhh", "-----scrollY---" + host.listView.flingVelocity);
                    if (!host.listView.flingBlocked) {
                        if (host.listView.tracking) {
                            child.fling(-host.listView.flingVelocity, host.listView.flingVelocity);
                        } else {
                            child.fling(-host.listView.flingVelocity);
                        }
                    }
                    // Back to the default of 500 after each hand-off, so the next fling does not
                    // reuse this speed.
                    host.listView.flingVelocity = 500;
                }
            }
            if (host.listView.tracking) {
                host.listView.tracking = false;
            }
        } else if (firstVisibleItem == 1) {
            // Item 1 being first marks the start of a measured swipe toward the top; it is
            // re-stamped on every onScroll while item 1 stays first.
            host.listView.tracking = true;//手势滑动，记录滑动速度track
            host.listView.trackStartTime = System.currentTimeMillis();//记录开始时间
        } else {
            if (firstVisibleItem >= 2) {
                host.listView.scrolledDown = true;
            }
            host.listView.tracking = false;
        }
    }
}
