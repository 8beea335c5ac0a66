/*
 * Scrolls the detail scroll view back to the top, but only while the main image has an animation
 * attached.
 */
package com.evritro.app;

class ImagesDetailScrollTask implements Runnable {
    final ImagesDetail_h5 imagesDetail;

    ImagesDetailScrollTask(ImagesDetail_h5 imagesDetail) {
        super();
        this.imagesDetail = imagesDetail;
    }

    @Override
    public void run() {
        if (imagesDetail.mainImage.getAnimation() != null) {
            imagesDetail.scrollView.smoothScrollTo(0, 0);
        }
    }
}
