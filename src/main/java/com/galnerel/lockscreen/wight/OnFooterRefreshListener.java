/*
 * Callback that receives a PullToRefreshView for a footer refresh.
 */
package com.galnerel.lockscreen.wight;

public interface OnFooterRefreshListener {

    void onFooterRefresh(PullToRefreshView view);
}
