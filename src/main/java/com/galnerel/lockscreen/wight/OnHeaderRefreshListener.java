/*
 * Callback that receives a PullToRefreshView for a header refresh.
 */
package com.galnerel.lockscreen.wight;

public interface OnHeaderRefreshListener {

    void onHeaderRefresh(PullToRefreshView view);
}
