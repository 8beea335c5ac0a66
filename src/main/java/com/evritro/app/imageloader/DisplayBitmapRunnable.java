/*
 * Hands a finished image load task's bitmap, view and cache key back to its loader for display.
 */
package com.evritro.app.imageloader;

class DisplayBitmapRunnable implements Runnable {

    final ImageLoadTask task;

    DisplayBitmapRunnable(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.loader.displayBitmap(task.view, task.bitmap, task.cacheKey);
    }
}
