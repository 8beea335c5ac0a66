/*
 * Toggles a tapped image in or out of the selection, keyed by thumbnail path. It holds the
 * selection to maxCount and updates the finish button's count.
 */
package com.evritro.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evritro.app.bean.ImageItem;

class PhotoItemSelectListener implements AdapterView.OnItemClickListener {

    final PhotoItemActivity activity;

    PhotoItemSelectListener(PhotoItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ImageItem item = activity.images.get(position);
        if (item == null) {
            Toast.makeText(activity, "没有获取到资源,请重新选择", Toast.LENGTH_SHORT).show();
        } else {
            if (item.isSelected) {
                item.isSelected = false;
                activity.selectedPaths.remove(item.thumbnailPath);
            } else {
                // Added first and removed if over the limit. With maxCount 9 and 9 chosen, a tenth
                // tap makes the size 10, so the add is undone, a toast appears and the item stays
                // unselected.
                activity.selectedPaths.add(item.thumbnailPath);
                if (activity.selectedPaths.size() > activity.maxCount) {
                    activity.selectedPaths.remove(item.thumbnailPath);
                    Toast.makeText(activity, "最多选择" + activity.maxCount + "张图片",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                item.isSelected = true;
            }
            // The label shows chosen over allowed; for example, 3 chosen of 9 gives (3/9).
            activity.finishButton.setText("完成" + "("
                    + activity.selectedPaths.size() + "/"
                    + activity.maxCount + ")");
            activity.adapter.notifyDataSetChanged();
        }
    }
}
