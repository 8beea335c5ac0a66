/*
 * Finishes photo selection. It returns the selected paths with is_select_finish set as an OK
 * result, closes the screen through AppManager and plays the slide-out animation.
 */
package com.evritro.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evritro.app.app.AppManager;

class PhotoItemDoneListener implements View.OnClickListener {

    final PhotoItemActivity activity;

    PhotoItemDoneListener(PhotoItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 完成
        Intent intent = new Intent(activity, AllPhotoActivity.class);
        intent.putStringArrayListExtra("selectList", activity.selectedPaths);
        intent.putExtra("is_select_finish", true);

        // The result must be set before the activity finishes, or the caller would not receive it.
        activity.setResult(Activity.RESULT_OK, intent);
        AppManager.getAppManager().finishActivity();
        activity.overridePendingTransition(0, R.anim.slide_out_right);
    }
}
