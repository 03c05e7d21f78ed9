/*
 * Pages the beginner introduction views held in the activity's pages list. Each position maps to a
 * prebuilt view, which is added to the ViewPager when instantiated and removed when destroyed.
 * That view is also the page key, so isViewFromObject compares by identity.
 */
package com.galnerel.lockscreen.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class IntroPagerAdapter extends PagerAdapter {
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pages.get(position));
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.pages.get(position));
		return activity.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	IntroPagerAdapter(BeginnerIntroduceActivity beginnerintroduceactivity) {
		super();
		activity = beginnerintroduceactivity;
	}

	final BeginnerIntroduceActivity activity;
}
