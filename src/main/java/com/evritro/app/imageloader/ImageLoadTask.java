/*
 * Loads one image on its own thread and hands the result back to the loader. When the cache key
 * equals the file path, it first decodes that local file. If that gives nothing, it asks the
 * loader to compress the image from the URL. Any bitmap it gets is cached, and then a
 * DisplayBitmapRunnable is posted to the loader's handler so the display step runs there.
 */
package com.evritro.app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class ImageLoadTask extends Thread {
    final ImageLoader loader;
    final String cacheKey;
    final String filePath;
    final String url;
    final boolean thumbnail;
    final ImageView view;
    Bitmap bitmap;

    ImageLoadTask(ImageLoader loader, String cacheKey, String filePath, String url, boolean thumbnail, ImageView view) {
        this.loader = loader;
        this.cacheKey = cacheKey;
        this.filePath = filePath;
        this.url = url;
        this.thumbnail = thumbnail;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // The local file is tried only when the key is the path itself; any other key goes
            // straight to the URL route.
            if (cacheKey != null && cacheKey.equals(filePath)) {
                bitmap = BitmapFactory.decodeFile(cacheKey);
            }
            if (bitmap == null) {
                bitmap = loader.compressImg(url, thumbnail);
            }
        } catch (Exception e) {
            // 加载失败时 bitmap 保持为 null
        }
        if (bitmap != null) {
            // Thumbnails are cached under the key with "256256" appended, so the key "a.jpg" is
            // stored as "a.jpg256256".
            loader.put(thumbnail ? cacheKey + "256256" : cacheKey, bitmap);
        }
        // This is posted even when bitmap is null, so the loader always gets the outcome.
        loader.handler.post(new DisplayBitmapRunnable(this));
    }
}
