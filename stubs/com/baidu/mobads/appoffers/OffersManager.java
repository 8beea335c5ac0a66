// Stand-in for Baidu mobads OffersManager (not on Maven Central): no offer wall; no-op.
package com.baidu.mobads.appoffers;

import android.content.Context;

public class OffersManager {

    public static void setUserName(Context context, String userName) {
    }
}
