/*
 * Receives the JPush tag and alias result for HomeActivity and ignores it, so the outcome is
 * neither checked nor retried.
 */
package com.galnerel.lockscreen.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {
	@Override
	public void gotResult(int code, String alias, Set tags) {

	}
	final HomeActivity activity;
	TagAliasResultCallback(HomeActivity homeactivity) {
		super();
		activity = homeactivity;
	}
}
