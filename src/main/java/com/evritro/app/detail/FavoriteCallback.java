/*
 * Receives the stored favorite flag for the current article and switches the favorite button to
 * its highlighted image when the flag is true. A false result or a failure leaves the button
 * unchanged.
 */
package com.evritro.app.detail;

import com.evritro.app.R;
import com.evritro.app.data.DbHelper.BooleanCallback;

class FavoriteCallback implements BooleanCallback
{
    final NewsDetailFragment detail;

    FavoriteCallback(NewsDetailFragment fragment)
    {
        this.detail = fragment;
    }

    @Override
    public void onSuccess(boolean favorite)
    {
        // The image changes only while both the host activity and the button exist.
        if (detail.hostActivity != null)
        {
            if (favorite)
            {
                if (detail.favButton != null)
                {
                    detail.favButton
                            .setImageResource(R.drawable.article_like_h);
                }
            }
        }
    }

    @Override
    public void onFail(Exception exception)
    {

    }
}
