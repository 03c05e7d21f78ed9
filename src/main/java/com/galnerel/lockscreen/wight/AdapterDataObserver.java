/*
 * Forwards adapter data notifications to the owning VerticalViewPager, so both a change and an
 * invalidation of the data set make it call dataSetChanged.
 */
package com.galnerel.lockscreen.wight;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {

    final VerticalViewPager verticalViewPager;

    AdapterDataObserver(VerticalViewPager viewPager) {
        this.verticalViewPager = viewPager;
    }

    @Override
    public void onChanged() {
        verticalViewPager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        verticalViewPager.dataSetChanged();
    }
}
