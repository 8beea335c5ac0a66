// Stand-in for Umeng feedback's obfuscated image helper e.e (not on Maven Central): base of the app's ImageCompressor.
package com.umeng.fb.e;

import android.graphics.Bitmap;

public class e {

    private static final int MAX_SIDE = 1280;

    /** Scales bitmap down so that its longer side is at most MAX_SIDE. */
    protected static Bitmap a(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / side;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
