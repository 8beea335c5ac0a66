// Stand-in for Tencent open SDK Tencent (not on Maven Central): no QQ sign-in was started, so no result is handled.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
