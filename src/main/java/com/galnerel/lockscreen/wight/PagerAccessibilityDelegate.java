/*
 * Accessibility support for VerticalViewPager: it reports the pager under the standard ViewPager
 * class name, marks it scrollable only when the adapter has more than one page, and exposes
 * forward and backward scroll actions that move currentItem by one. Each check reads the pager's
 * adapter and currentItem fields directly and asks internalCanScrollVertically for direction 1
 * (forward) or -1 (backward), so event info, node info and performed actions stay consistent.
 */
package com.galnerel.lockscreen.wight;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

    final VerticalViewPager verticalViewPager;

    PagerAccessibilityDelegate(VerticalViewPager viewPager) {
        super();
        this.verticalViewPager = viewPager;
    }

    /**
     * A null adapter or a single page counts as not scrollable.
     */
    private boolean hasMultiplePages() {

        final PagerAdapter adapter = verticalViewPager.adapter;
        return adapter != null && adapter.getCount() > 1;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {

        super.onInitializeAccessibilityEvent(host, event);

        // Using the ViewPager class name makes services see the stock pager type rather than this
        // custom class.
        event.setClassName(ViewPager.class.getName());

        final AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);

        recordCompat.setScrollable(hasMultiplePages());


        // Scroll events carry the page count, with both from and to set to currentItem; e.g. on
        // page 2 of 5 they report count 5, from 2, to 2.
        if (event.getEventType() == AccessibilityEventCompat.TYPE_VIEW_SCROLLED
                && verticalViewPager.adapter != null) {

            recordCompat.setItemCount(verticalViewPager.adapter.getCount());
            recordCompat.setFromIndex(verticalViewPager.currentItem);
            recordCompat.setToIndex(verticalViewPager.currentItem);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

        super.onInitializeAccessibilityNodeInfo(host, info);

        info.setClassName(ViewPager.class.getName());

        info.setScrollable(hasMultiplePages());

        // Actions are offered only in directions where the pager can still move, matching the
        // checks in performAccessibilityAction.
        if (verticalViewPager.internalCanScrollVertically(1)) {

            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }

        if (verticalViewPager.internalCanScrollVertically(-1)) {

            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {

        // The base delegate gets the first chance; only actions it leaves unhandled reach the
        // scroll cases.
        if (super.performAccessibilityAction(host, action, args)) {

            return true;
        }

        switch (action) {

            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {

                // Checking again here means a stale forward action on the last page returns false
                // instead of moving past the end.
                if (verticalViewPager.internalCanScrollVertically(1)) {

                    verticalViewPager.setCurrentItem(verticalViewPager.currentItem + 1);

                    return true;
                }
            } return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {

                if (verticalViewPager.internalCanScrollVertically(-1)) {

                    verticalViewPager.setCurrentItem(verticalViewPager.currentItem - 1);

                    return true;
                }
            } return false;
        }
        return false;
    }
}
