/*
 * Decides for each gesture whether it is a horizontal swipe of one row or ordinary list scrolling
 * and clicking. touchDown records the start point and the row under it. isSwipe requires
 * horizontal travel beyond the touch slop that also exceeds the vertical travel, and
 * onInterceptTouchEvent takes the gesture from child views once that holds. onTouchEvent then
 * drags the row, snaps it open or closed on release, and cancels the list's own click. The inner
 * adapter wraps every row in a SwipeMenuLayout and tracks at most one open row.
 */
package com.evritro.app.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 行可以侧滑出菜单的 ListView: 每行的菜单由 SwipeMenuCreator 创建, 向左滑过菜单一半宽度松手即打开,
 * 否则收起; 点菜单项回调 OnMenuItemClickListener(行位置, 菜单, 菜单项序号)。
 * 页眉页脚等不是适配器行的视图不能侧滑。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Package-visible so SwipeMenuLayout and the adapter can read them. menuCreator is consulted
     * only when a wrapper is created, so changing it later affects only new wrappers.
     */
    SwipeMenuCreator menuCreator;
    OnMenuItemClickListener onMenuItemClickListener;

    private final int touchSlop;
    private float downX, downY;
    /**
     * Row offset at touch-down, so dragging an already open row continues from where it is.
     */
    private int downScrollX;
    /** 按下的行, 打开着菜单的行 */
    private SwipeMenuLayout touchRow, openRow;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Also recorded here, because when a child consumes the DOWN event the list's
            // onTouchEvent never sees it.
            touchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            // Returning true takes the rest of the gesture from the child under the finger, which
            // receives CANCEL.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            touchDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            // Once a swipe starts it stays on for the whole gesture, so later vertical drift does
            // not hand it back to scrolling.
            if (swiping || isSwipe(ev)) {
                swiping = true;
                // The offset follows the finger to the left: downScrollX 0, downX 300 and x 220
                // give swipeTo(80).
                touchRow.swipeTo(downScrollX + (int) (downX - ev.getX()));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                swiping = false;
                // Snaps open past half the menu: with a 160 px menu, offset 81 gives 162 > 160 and
                // opens, while offset 80 gives 160 and closes.
                if (touchRow.getScrollX() * 2 > touchRow.getMenuWidth()) {
                    touchRow.open();
                    openRow = touchRow;
                } else {
                    touchRow.close();
                }
                // the list's own press/click of this gesture is cancelled
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            break;
        }
        // Events that are not part of a swipe keep the ListView's own scrolling and item clicks.
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition gives a list position while getChildAt counts visible children, hence
        // the subtraction. A header or footer is not a SwipeMenuLayout and leaves touchRow null.
        View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchRow = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
        downScrollX = touchRow == null ? 0 : touchRow.getScrollX();
        // a touch outside the open row closes its menu
        if (openRow != null && openRow != touchRow) {
            openRow.close();
            openRow = null;
        }
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // Needs a swipeable row and a horizontal move beyond the slop that exceeds the vertical
        // one: with slop 16, dx 20 and dy 5 is a swipe, but dx 20 and dy 30 is not.
        return touchRow != null && touchRow.getMenuWidth() > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** 把适配器的每一行包进 SwipeMenuLayout */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        /**
         * The caller's adapter. Every method except getView forwards to it, so counts, ids,
         * enablement, view types and change notifications all stay the caller's.
         */
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            // The wrapped adapter is offered the content view inside a recycled wrapper as its
            // convertView.
            View content = adapter.getView(position, row == null ? null : row.contentView, parent);
            // A new wrapper, with a menu freshly filled by menuCreator, is built when nothing was
            // recycled or when the adapter returned a view other than the one offered.
            if (row == null || row.contentView != content) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
            }
            // Recycled rows come back closed, and openRow is cleared if it was this wrapper, so an
            // open menu never moves on to another item.
            row.close();
            if (row == openRow) {
                openRow = null;
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Forwarding view types keeps recycled wrappers within one type, so the content view
            // offered back matches the row.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
