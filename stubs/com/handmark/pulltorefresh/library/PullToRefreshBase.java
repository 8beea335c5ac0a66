// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library; no registry serves
// it): a vertical layout around the refreshable view. A drag down at its top, or up at its end, past a
// distance calls the refresh listener, as do setRefreshing(); onRefreshComplete() ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Fewer modes than the library, which also has DISABLED and MANUAL_REFRESH_ONLY.
     */
    public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        refreshing = true;
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        // Only the flag is cleared; the library also hides the refreshing header it shows, and
        // this stub shows none.
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return dy > touchSlop && isReadyForPullStart() || -dy > touchSlop && isReadyForPullEnd();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null) {
            float dy = ev.getY() - downY;
            float distance = getHeight() / 6f;
            if (dy > distance && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                refreshing = true;
                listener.onPullDownToRefresh(this);
            } else if (-dy > distance && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                refreshing = true;
                listener.onPullUpToRefresh(this);
            }
        }
        return true;
    }
}
