/*
 * Opens ImageShowActivity for a tapped post image, passing the post's full image list as "infos"
 * and the tapped index, read from the view's Integer tag, as "index". Taps do nothing until
 * forumContent with an image list is loaded.
 */
package com.evritro.app;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class CircleImageClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;

    CircleImageClickListener(CircleDetailActivity circleDetailActivity) {
        activity = circleDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.forumContent != null && activity.forumContent.getImgArr() != null) {
            int pos = (Integer) v.getTag();
            ArrayList<String> infos = (ArrayList<String>) activity.forumContent.getImgArr();
            Intent intent = new Intent();
            intent.putStringArrayListExtra("infos", infos);
            intent.putExtra("index", pos);
            intent.setClass(activity.currentActivity, ImageShowActivity.class);
            activity.startActivity(intent);
        }
    }
}
