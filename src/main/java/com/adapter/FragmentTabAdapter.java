/*
 * Feeds a FragmentPagerAdapter from two parallel lists: fragments supplies the pages and their
 * count, and titles supplies the tab label at the same index.
 */
package com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentTabAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private List<Fragment> fragments;
	private List<String> titles;

	public FragmentTabAdapter(FragmentManager fragmentManager,
			List<Fragment> fragments,
			List<String> titles) {
		super(fragmentManager);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as fragments, or the tab past its end throws
		// IndexOutOfBoundsException.
		return titles.get(position);
	}
}
