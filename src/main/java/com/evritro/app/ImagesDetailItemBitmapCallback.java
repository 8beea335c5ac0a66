/*
 * Loads one page's bitmap for ImagesDetail_h5 and records the outcome in the outer activity's
 * shared state, keyed by the item's index as a string. On success the bitmap goes into the bitmaps
 * list at that index, and bitmapCache is marked with placeholderBitmap. On failure bitmapCache is
 * marked with errorBitmap and message 10 is scheduled on the outer handler.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class ImagesDetailItemBitmapCallback extends BitmapLoadCallBack<ImageView> {
    final com.evritro.app.ImagesDetail_h5.ImagesDetailItem item;

    ImagesDetailItemBitmapCallback(com.evritro.app.ImagesDetail_h5.ImagesDetailItem item) {
        super();
        this.item = item;
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        // Both branches leave exactly one message 10 pending, due 3000 ms from now. An earlier
        // pending one is removed first, so repeated failures restart the delay instead of
        // stacking.
        if (!item.outer.handler.hasMessages(10)) {
            item.outer.handler.sendEmptyMessageDelayed(10, 3000);
        } else {
            item.outer.handler.removeMessages(10);
            item.outer.handler.sendEmptyMessageDelayed(10, 3000);
        }
        item.outer.bitmapCache.remove("" + item.index);
        item.outer.bitmapCache.put("" + item.index, item.outer.errorBitmap);
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        item.outer.bitmaps.set(item.index, bitmap);
        item.outer.bitmapCache.remove("" + item.index);
        item.outer.bitmapCache.put("" + item.index, item.outer.placeholderBitmap);
        // Message -10 is sent only when the loaded item is the one currently shown.
        if (item.index == item.outer.currentIndex) {
            item.outer.handler.sendEmptyMessage(-10);
        }
    }
}
