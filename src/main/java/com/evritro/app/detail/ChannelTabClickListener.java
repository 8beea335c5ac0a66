/*
 * Handles a tap on a channel tab: it marks only the tapped tab in the home fragment's tab row as
 * selected, clears the others, and moves the pager to that tab's page.
 */
package com.evritro.app.detail;

import android.view.View;

class ChannelTabClickListener implements View.OnClickListener{
    final HomeFragment2 home;

    ChannelTabClickListener(HomeFragment2 homeFragment2){
        this.home = homeFragment2;
    }

    @Override
    public void onClick(View v){
        for (int i = 0; i < home.tabContainer.getChildCount(); i++) {
            View localView = home.tabContainer.getChildAt(i);
            if (localView != v) {
                localView.setSelected(false);
            } else {
                localView.setSelected(true);
                // The page index is the tab index plus one because page 0 is a blank padding page.
                // For example, tab 0 opens page 1.
                home.viewPager.setCurrentItem(i+1);
            }
        }
    }

}
