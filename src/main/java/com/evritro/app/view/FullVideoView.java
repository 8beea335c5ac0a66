/*
 * A VideoView for full-screen playback. It forwards touch down, move and up to a
 * PlayerTouchListener, and ticks an optional play CheckBox while playing. start and pause call the
 * platform method first and then update the box.
 */
package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.VideoView;

/**
 * 全屏播放的 VideoView: 触摸按下、移动、抬起时告诉播放页 (显示或隐藏控制栏),
 * 播放按钮 (CheckBox) 随播放和暂停勾选或取消。
 */
public class FullVideoView extends VideoView {

    /** 播放页收到的触摸 */
    public interface PlayerTouchListener {
        void actionDown();

        void actionMove();

        void actionUp();
    }

    private PlayerTouchListener touchListener;
    private CheckBox checkBox;

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTouch(PlayerTouchListener listener) {
        this.touchListener = listener;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void start() {
        super.start();
        if (checkBox != null) {
            checkBox.setChecked(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cancel and second-finger events reach no callback: getAction is not masked, so pointer
        // actions carry an index and fall through to default.
        if (touchListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.actionDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchListener.actionMove();
                    break;
                case MotionEvent.ACTION_UP:
                    touchListener.actionUp();
                    break;
                default:
                    break;
            }
        }
        // Always consuming the event keeps the whole gesture coming to this view, even when no
        // listener is set.
        return true;
    }
}
