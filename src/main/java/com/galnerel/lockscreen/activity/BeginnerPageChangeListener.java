/*
 * Keeps four page-indicator dots in the owning introduction activity in step with the selected
 * pager page. Only onPageSelected does any work. It reads the dot views and the on and off
 * drawables straight from the activity's fields, so those fields must be set before the pager
 * reports a page.
 */
package com.galnerel.lockscreen.activity;

import android.support.v4.view.ViewPager;

class BeginnerPageChangeListener implements ViewPager.OnPageChangeListener {

	final BeginnerIntroduceActivity activity;

	BeginnerPageChangeListener(BeginnerIntroduceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Each case shows the on drawable for exactly one dot. For example, position 2 lights dot3
		// and turns the other three off. Any position outside 0 to 3 leaves the dots as they were.
		switch (position) {
		case 0:
			activity.dot1.setImageDrawable(activity.dotOn);
			activity.dot2.setImageDrawable(activity.dotOff);
			activity.dot3.setImageDrawable(activity.dotOff);
			activity.dot4.setImageDrawable(activity.dotOff);
			break;
		case 1:
			activity.dot1.setImageDrawable(activity.dotOff);
			activity.dot2.setImageDrawable(activity.dotOn);
			activity.dot3.setImageDrawable(activity.dotOff);
			activity.dot4.setImageDrawable(activity.dotOff);
			break;
		case 2:
			activity.dot1.setImageDrawable(activity.dotOff);
			activity.dot2.setImageDrawable(activity.dotOff);
			activity.dot3.setImageDrawable(activity.dotOn);
			activity.dot4.setImageDrawable(activity.dotOff);
			break;
		case 3:
			activity.dot1.setImageDrawable(activity.dotOff);
			activity.dot2.setImageDrawable(activity.dotOff);
			activity.dot3.setImageDrawable(activity.dotOff);
			activity.dot4.setImageDrawable(activity.dotOn);
			break;
		default:
			break;
		}
	}
}
