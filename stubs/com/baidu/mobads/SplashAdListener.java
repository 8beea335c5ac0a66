// Stand-in for Baidu mobads SplashAdListener (not on Maven Central).
package com.baidu.mobads;

public interface SplashAdListener {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
