/*
 * A fragment pager adapter backed by the caller's list. Position n shows the nth fragment, and the
 * list's size is the page count.
 */
package com.galnerel.lockscreen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The home screen's tabs, in list order. */
public class MainPagerAdapter extends FragmentPagerAdapter {

	private final List fragments;

	public MainPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Each list element must be a Fragment, or this cast throws.
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
