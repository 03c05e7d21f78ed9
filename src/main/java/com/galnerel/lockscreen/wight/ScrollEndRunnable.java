/*
 * Runnable that, when run, puts the VerticalViewPager back into the idle scroll state and then
 * calls its populate method.
 */
package com.galnerel.lockscreen.wight;

class ScrollEndRunnable implements Runnable {

    final VerticalViewPager verticalViewPager;

    ScrollEndRunnable(VerticalViewPager viewPager) {

        this.verticalViewPager = viewPager;
    }

    @Override
    public void run() {

        verticalViewPager.setScrollState(VerticalViewPager.SCROLL_STATE_IDLE);

        verticalViewPager.populate();
    }
}
