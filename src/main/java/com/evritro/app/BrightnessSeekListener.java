/*
 * Applies seek bar movement to the screen brightness as it changes, and saves the value only when
 * the user lifts their finger. onProgressChanged stores the progress in the static
 * SetActivity.brightness and applies it at once. onStopTrackingTouch reads that same static field
 * and commits it under AppConfig.screenBrightnessKey, so what gets saved is whatever the last
 * progress event left there.
 */
package com.evritro.app;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ScreenUtils;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SetActivity activity;

    BrightnessSeekListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SharedPreferences sharedPreferences = AppApplication.getInstance().getAppConfigFile();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(AppConfig.screenBrightnessKey, SetActivity.brightness);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SetActivity.brightness = progress;
        ScreenUtils.setLocalScreenBright(activity, progress);
    }
}
