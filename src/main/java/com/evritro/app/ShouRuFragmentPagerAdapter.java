/*
 * Supplies a fixed list of fragments to a ViewPager in list order.
 */
package com.evritro.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class ShouRuFragmentPagerAdapter extends FragmentPagerAdapter {
	final ShouRuActivity activity;
	/**
	 * Raw list; every element must be a Fragment because getItem casts it. The page count is the
	 * list size.
	 */
	final List fragments;

	ShouRuFragmentPagerAdapter(ShouRuActivity shouRuActivity,
			FragmentManager fragmentManager, List fragmentList) {
		super(fragmentManager);
		activity = shouRuActivity;
		fragments = fragmentList;
	}

	public Fragment getItem(int i) {
		return (Fragment) fragments.get(i);
	}

	public int getCount() {
		return fragments.size();
	}

}
