/*
 * A progress dialog that shows itself when built, cannot be cancelled by the user, and is never
 * shown for an activity that is already finishing.
 */
package com.evritro.app.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 提交请求时显示的等待框，构造时即显示，请求回来后由回调 dismiss()
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Activity activity, String title, String message) {
        super(activity);
        setTitle(title);
        setMessage(message);
        setCancelable(false);
        if (!activity.isFinishing()) {
            show();
        }
    }
}
