/*
 * Runnable that UserCenterFragment posts on pull-down refresh; it resets pageIndex to -1 and
 * reissues the user info, status, recommender and mission loads, where the recommender load sends
 * a request only when a recid is stored.
 */
package com.galnerel.lockscreen.fragment;

class RefreshTask implements Runnable {
	final UserCenterFragment fragment;

	RefreshTask(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pageIndex = -1;
		fragment.loadUserInfo();
		fragment.loadUserStatus();
		fragment.loadRecommender();
		fragment.loadMissionList();
	}
}
