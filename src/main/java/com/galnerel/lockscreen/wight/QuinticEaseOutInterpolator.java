/*
 * Eases the vertical pager's Scroller animations, so progress rises steeply at first and flattens
 * toward the end.
 */
package com.galnerel.lockscreen.wight;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out curve.
 */
class QuinticEaseOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {

        // input 0 gives 0, input 0.5 gives 0.96875, and input 1 gives 1.
        input -= 1.0f;

        // With input already shifted by one, 0.8 gives 1 − 0.2^5 = 0.99968, so the last fifth of
        // the time moves almost nothing.
        return input * input * input * input * input + 1.0f;
    }
}
