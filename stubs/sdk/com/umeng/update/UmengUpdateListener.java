/*
 * Stand-in for Umeng update's check listener (set by UmengUpdateAgent.setUpdateListener):
 * onUpdateReturned(status, response) gets 0 (a newer version, response filled), 1 (none), 2 (Wi-Fi
 * only and no Wi-Fi) or 3 (feed not reachable), the response being null but for 0.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int status, UpdateResponse response);
}
