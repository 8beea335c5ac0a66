// Stand-in for xUtils 2 BitmapLoadFrom (not on Maven Central): where a bitmap handed to BitmapLoadCallBack came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
