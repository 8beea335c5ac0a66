/*
 * Switches tabs over a fixed list of fragments sharing one container, using one transaction per
 * switch. The chosen fragment is added the first time and shown after that, and every other
 * fragment already added is hidden. currentTab remembers the last choice, so selecting the same
 * tab again does nothing.
 */
package com.evritro.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部tab切换fragment：同一时刻只显示一个fragment，首次显示时add到容器中，之后show/hide切换
 */
public class FragmentPageAdapter {

	private final FragmentManager fragmentManager;
	private final List<Fragment> fragments;
	private final int containerId;
	private final int tabCount;
	/** 已经add过的fragment（add提交后isAdded()要等事务执行才为true） */
	private final List<Fragment> addedFragments = new ArrayList<Fragment>();
	private int currentTab = -1;

	public FragmentPageAdapter(FragmentManager fragmentManager, List<Fragment> fragments,
			int containerId, int tabCount) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		this.containerId = containerId;
		// Tabs beyond the fragment list are cut off; tabCount 5 with 4 fragments gives 4 tabs, so
		// fragments.get never runs past the end.
		this.tabCount = Math.min(tabCount, fragments.size());
		// 默认显示第一个tab
		onChanged(0);
	}

	/**
	 * 切换到第index个fragment
	 */
	public void onChanged(int index) {
		// Out-of-range indexes and the tab already shown are ignored. currentTab starts at -1, so
		// the constructor's call for tab 0 is never mistaken for a repeat.
		if (index < 0 || index >= tabCount || index == currentTab) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < tabCount; i++) {
			Fragment fragment = fragments.get(i);
			boolean added = fragment.isAdded() || addedFragments.contains(fragment);
			if (i == index) {
				if (added) {
					ft.show(fragment);
				} else {
					ft.add(containerId, fragment);
					addedFragments.add(fragment);
				}
			} else if (added) {
				ft.hide(fragment);
			}
		}
		// Allowing state loss lets a switch commit even after the activity's state was saved, but
		// that switch may then be lost on restore.
		ft.commitAllowingStateLoss();
		currentTab = index;
	}

	public int getCurrentTab() {
		return currentTab;
	}
}
