/*
 * Click listener for an image in the feedback list. Through the adapter's activity it calls
 * jumpToShwoImags, but only once that activity has an adapter.
 */
package com.evritro.app;

import android.view.View;

class FeedbackImageClickListener implements View.OnClickListener
{
    final UFeedBackActivity.FeedBackAdapter panel;
    FeedbackImageClickListener(UFeedBackActivity.FeedBackAdapter panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        if(panel.activity.adapter != null){
            panel.activity.jumpToShwoImags();
        }
    }
}
