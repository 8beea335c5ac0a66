// Stand-in for Umeng social UMImage (not on Maven Central): the image of a share; nothing is shared.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
