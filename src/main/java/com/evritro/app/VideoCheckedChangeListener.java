/*
 * Reacts to the VideoActivity clock checkbox. Unchecking shows the controls and posts message 4 to
 * the activity's handler after 5000 ms. Checking requests a layout and posts the same message
 * after only 500 ms.
 */
package com.evritro.app;

import android.widget.CompoundButton;

class VideoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final VideoActivity activity;

    VideoCheckedChangeListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            activity.setControlsVisible(true);
            activity.handler.sendEmptyMessageDelayed(4, 5000);
        } else {
            activity.clockCheckBox.requestLayout();
            activity.handler.sendEmptyMessageDelayed(4, 500);
        }
    }
}
