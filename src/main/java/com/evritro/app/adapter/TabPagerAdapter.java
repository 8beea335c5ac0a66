/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment in list order.
 */
package com.evritro.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	
	/**
	 * Leaves fragments unset, so getCount and getItem only work after the list constructor has
	 * been used.
	 */
	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
	}
	
	public TabPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments){
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	/**
	 * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so pages
	 * are rebuilt rather than kept.
	 */
	@Override
	public int getItemPosition(Object object) {
		//为使fragment改变立刻得到体现
		return POSITION_NONE;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		return obj;
	}
}
