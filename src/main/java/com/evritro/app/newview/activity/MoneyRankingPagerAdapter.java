/*
 * Backs MoneyRankingActivity's pager with a fixed list of fragments supplied by the caller.
 * Position i maps straight to list index i, and the count is the list size.
 */
package com.evritro.app.newview.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class MoneyRankingPagerAdapter extends FragmentPagerAdapter
{
    final MoneyRankingActivity activity;
    final List            fragments;

    MoneyRankingPagerAdapter(MoneyRankingActivity moneyrankingactivity, FragmentManager fragmentmanager, List list)
    {
        super(fragmentmanager);
        activity = moneyrankingactivity;
        fragments = list;
    }

    @Override
    public Fragment getItem(int i)
    {
        // The raw List is cast per item, so every element must be a support Fragment.
        return (Fragment)fragments.get(i);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
