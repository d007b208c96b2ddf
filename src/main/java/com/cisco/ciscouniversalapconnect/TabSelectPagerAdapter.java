/*
 * Serves a fixed list of fragments to a ViewPager. Position n returns the list's nth fragment and
 * the page count is the list size, so list order is page order.
 */
package com.cisco.ciscouniversalapconnect;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through the given fragments in their list order.
 */
public class TabSelectPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public TabSelectPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
