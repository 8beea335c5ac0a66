/*
 * Opens the photo grid for a tapped album bucket. It marks the bucket selected on the activity,
 * then starts PhotoItemActivity with that bucket's images, the size limit and the current
 * selection, expecting a result back.
 */
package com.evritro.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AllPhotoItemClickListener implements AdapterView.OnItemClickListener {

    final AllPhotoActivity activity;

    AllPhotoItemClickListener(AllPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {
        activity.selectBucket(position);
        Intent intent = new Intent(activity, PhotoItemActivity.class);
        intent.putExtra("image_list", (Serializable) activity.imageBuckets.get(position).imageList);
        intent.putExtra("can_add_image_size", activity.maxImageSize);
        intent.putStringArrayListExtra("selectList", activity.selectedImages);
        // Request code 1 lets the activity's result handler recognise the reply that carries the
        // updated selection.
        activity.startActivityForResult(intent, 1);
    }
}
