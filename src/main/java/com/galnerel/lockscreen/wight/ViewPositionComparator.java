/*
 * Orders pager child views by their VerticalViewPager.LayoutParams: non-decor views sort before
 * decor views, and views of the same kind sort by ascending position.
 */
package com.galnerel.lockscreen.wight;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator {

    public int compareDecorPosition(View lhs, View rhs) {

        final VerticalViewPager.LayoutParams llp = (VerticalViewPager.LayoutParams)lhs.getLayoutParams();

        final VerticalViewPager.LayoutParams rlp = (VerticalViewPager.LayoutParams)rhs.getLayoutParams();

        // Decor status is compared first, so a decor view at position 0 still sorts after a page
        // at position 3.
        if (llp.isDecor != rlp.isDecor) {

            return llp.isDecor ? 1 : -1;
        }

        return llp.position - rlp.position;
    }

    @Override
    public int compare(Object x, Object y) {

        return compareDecorPosition((View)x, (View)y);
    }
}
