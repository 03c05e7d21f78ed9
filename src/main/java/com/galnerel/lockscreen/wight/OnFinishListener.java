/*
 * Callback with one no-argument method; LineAnimThread calls it on its own thread.
 */
package com.galnerel.lockscreen.wight;

public interface OnFinishListener {

    void onFinishListener();
}
