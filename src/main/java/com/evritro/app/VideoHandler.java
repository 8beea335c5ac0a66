/*
 * Drives VideoActivity's playback progress through two messages. Message 0 reschedules itself once
 * a second to refresh the time labels and seek bar. Message 4 hides the playback controls. Each
 * tick with a known duration also saves the current position in the activity's preferences under
 * AppConfig.userName.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.config.AppConfig;
import com.evritro.app.config.TimeUtils;

class VideoHandler extends Handler {
    final VideoActivity activity;

    VideoHandler(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A finishing activity ends the loop, since this path queues no further tick.
                if (activity.isFinishing()) {
                    return;
                }
                // VideoView reports a non-positive duration until the media is ready, so labels,
                // seek bar maximum and the saved position wait for it; the progress below is still
                // set every tick.
                if (activity.videoView.getDuration() > 0) {
                    activity.seekPosition = activity.videoView.getCurrentPosition();
                    String total = TimeUtils.getMinuteAndSS(activity.videoView.getDuration());
                    activity.endTimeText.setText(total);
                    activity.seekBar.setMax(activity.videoView.getDuration());
                    String start = TimeUtils.getMinuteAndSS(activity.videoView.getCurrentPosition());
                    activity.startTimeText.setText(start);
                    activity.sp.edit().putInt(AppConfig.userName, activity.videoView.getCurrentPosition()).commit();
                }
                activity.seekBar.setProgress(activity.videoView.getCurrentPosition());
                // The hasMessages check keeps this path from queuing a second tick when one is
                // already pending.
                if (!activity.handler.hasMessages(0)) {
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                }
                // After an error, playback resumes once from the last position recorded, then
                // retryRequested is cleared so the seek is not repeated.
                if (activity.seekPosition != 0 && activity.retryRequested) {
                    activity.retryRequested = false;
                    activity.videoView.seekTo(activity.seekPosition);
                }
                break;
            case 4:
                activity.setControlsVisible(false);
                break;
        }
    }
}
