/*
 * Receives the result of a DbHelper boolean query and stores it in the activity's saved field; a
 * failure leaves saved unchanged.
 */
package com.evritro.app;

import com.evritro.app.data.DbHelper;

class ImagesDetailFlagCallback implements DbHelper.BooleanCallback {

    final ImagesDetail_h5 imagesDetail;

    ImagesDetailFlagCallback(ImagesDetail_h5 imagesDetail) {
        super();
        this.imagesDetail = imagesDetail;
    }

    @Override
    public void onFail(Exception e) {
    }

    @Override
    public void onSuccess(boolean success) {
        imagesDetail.saved = success;
    }
}
