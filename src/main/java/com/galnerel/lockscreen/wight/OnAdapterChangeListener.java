/*
 * Callback that is handed the old and the new PagerAdapter of a pager.
 */
package com.galnerel.lockscreen.wight;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangeListener {

    public void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
