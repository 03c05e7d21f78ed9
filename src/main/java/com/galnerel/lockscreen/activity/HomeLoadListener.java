/*
 * Receives the ad SDK's load lifecycle callbacks for HomeActivity; every callback body is empty,
 * so start, loading, success and failure are all ignored.
 */
package com.galnerel.lockscreen.activity;

import cn.aow.android.SDKLoadListener;

class HomeLoadListener implements SDKLoadListener{

	final HomeActivity activity;
	
	HomeLoadListener(HomeActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onFail() {

	}

	@Override
	public void onLoading() {
		
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess() {

	}

}
