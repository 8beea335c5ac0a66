/*
 * Restores the fragment's vote display from a stored laud status and mirrors that status into
 * laudState. "0" marks the like view as pressed and shows one more than newsContent's like count,
 * and "1" does the same for the dislike view. Any other status, the list result and a failure
 * change nothing.
 */
package com.evritro.app.detail;

import android.graphics.drawable.Drawable;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.SaveBean;
import com.evritro.app.data.DbHelper;

import java.util.List;

class VoteResultListener implements DbHelper.LaudResultListener {

    final NewsDetailFragment2 detailFragment;

    VoteResultListener(NewsDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onSuccess(String laudStatus) {
        if ("0".equals(laudStatus)) {//点赞
            // Bounds must be set for setCompoundDrawables to draw the icon.
            Drawable drawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.good_news_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            detailFragment.laudText.setCompoundDrawables(drawable, null, null, null);

            detailFragment.laudState = 0;
            if (detailFragment.newsContent != null) {
                // Counts are held as strings. A stored like count of "7" shows as "8", the dislike
                // count is shown as stored, and a non-numeric count throws NumberFormatException.
                detailFragment.laudText.setText(Integer.parseInt(detailFragment.newsContent.getLaud()) + 1 + "");
                detailFragment.stampText.setText(detailFragment.newsContent.getStamp());
            }

        } else if ("1".equals(laudStatus)) {//踩
            Drawable drawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.bad_news_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            detailFragment.stampText.setCompoundDrawables(drawable, null, null, null);

            detailFragment.laudState = 1;
            // This is the mirror case, where only the dislike count gains one. When newsContent is
            // still null, the icon and laudState change but the counts are left as they are.
            if (detailFragment.newsContent != null) {
                detailFragment.laudText.setText(detailFragment.newsContent.getLaud());
                detailFragment.stampText.setText(Integer.parseInt(detailFragment.newsContent.getStamp()) + 1 + "");
            }

        }
    }

    @Override
    public void onSuccess(List<SaveBean> data) {
    }

    @Override
    public void onFail(Exception exception) {
    }


}
