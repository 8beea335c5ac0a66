// Stand-in for GDT SplashAd (not on Maven Central): there are no ads, so it reports onAdFailed on the main looper.
package com.qq.e.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class SplashAd {

    /**
     * The container, appId and posId are ignored and nothing is shown, whereas GDT's SplashAd
     * loads an ad for that slot and displays it in container.
     */
    public SplashAd(Activity activity, FrameLayout container, String appId, String posId,
                    final SplashAdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(-1);
                }
            });
        }
    }
}
