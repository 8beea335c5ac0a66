/*
 * Connects the tab indicator to MoneyRankingActivity's viewPager: a tap on tab i selects page i,
 * so tab order must match the pager's fragment order.
 */
package com.evritro.app.newview.activity;

import com.evritro.app.view.SimpleViewPagerIndicator;

class TabClickListener
        implements SimpleViewPagerIndicator.OnTabClickListener
{

    final MoneyRankingActivity activity;

    TabClickListener(MoneyRankingActivity moneyrankingactivity)
    {
        super();
        activity = moneyrankingactivity;
    }

    @Override
    public void onClick(int i)
    {
        activity.viewPager.setCurrentItem(i);
    }
}
