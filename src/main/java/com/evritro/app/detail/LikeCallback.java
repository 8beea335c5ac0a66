/*
 * Receives the stored vote for an article and shows it. Result "0" marks a like and "1" a dislike.
 * The chosen button gets its pressed icon, voteState is set to match, and the counts are redrawn
 * from newsContent.
 */
package com.evritro.app.detail;

import android.graphics.drawable.Drawable;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.SaveBean;
import com.evritro.app.data.DbHelper.LaudResultListener;

import java.util.List;

class LikeCallback implements LaudResultListener
{
	final NewsDetailFragment detail;

    LikeCallback(NewsDetailFragment fragment)
    {
        this.detail = fragment;
    }

    @Override
    public void onSuccess(List<SaveBean> saveBeans)
    {

    }

    /**
     * Any string other than "0" or "1" leaves the buttons unchanged.
     */
    @Override
    public void onSuccess(String data)
    {
        if ("0".equals(data))
        {
            Drawable nav_up = AppApplication.getInstance().getResources().getDrawable(R.drawable.good_news_pressed);
            // setCompoundDrawables draws nothing unless the bounds are set, so they are set to the
            // drawable's minimum size.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            detail.praiseText.setCompoundDrawables(nav_up, null, null, null);
            detail.voteState = 0;
            if (detail.newsContent != null)
            {
                // The displayed count is the server count plus this vote. Example: laud "12" shows
                // "13". getLaud() must be a decimal integer string, or parseInt throws
                // NumberFormatException.
                detail.praiseText.setText((Integer.parseInt(detail.newsContent.getLaud()) + 1) + "");
                detail.dislikeText.setText(detail.newsContent.getStamp());
            }

        } else if("1".equals(data))
        {
            Drawable nav_up = AppApplication.getInstance().getResources().getDrawable(R.drawable.bad_news_pressed);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            detail.dislikeText.setCompoundDrawables(nav_up, null, null, null);
            detail.voteState = 1;
            if (detail.newsContent != null)
            {
                detail.praiseText.setText(detail.newsContent.getLaud());
                // Mirrors the like branch: stamp "4" shows "5", while the like count is shown
                // unchanged.
                detail.dislikeText.setText((Integer.parseInt(detail.newsContent.getStamp()) + 1) + "");
            }
        }
    }

    @Override
    public void onFail(Exception exception)
    {

    }
}
