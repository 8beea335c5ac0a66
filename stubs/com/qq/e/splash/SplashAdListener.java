// Stand-in for GDT SplashAdListener (not on Maven Central).
package com.qq.e.splash;

public interface SplashAdListener {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(int errorCode);
}
