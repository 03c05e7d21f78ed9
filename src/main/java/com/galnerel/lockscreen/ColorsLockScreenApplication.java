/*
 * Holds app-wide shared objects. The http client and the image loader are each created on first
 * use and then reused. The lock screen data is whatever was last set, and every screen reads it
 * through getApplication().
 */
package com.galnerel.lockscreen;

import android.app.Application;

import com.galnerel.lockscreen.model.LockDataEntity;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

/**
 * Holds the one http client, the image loader and the last lock screen data.
 */
public class ColorsLockScreenApplication extends Application {

	private FinalHttp finalHttp;
	private FinalBitmap imageLoader;
	private LockDataEntity lockDataEntity;

	public FinalHttp getFinalHttp() {
		if (finalHttp == null) {
			finalHttp = new FinalHttp();
		}
		return finalHttp;
	}

	public FinalBitmap getImageLoader() {
		if (imageLoader == null) {
			imageLoader = FinalBitmap.create(this);
		}
		return imageLoader;
	}

	/**
	 * Null until LockInfoCallback stores the first fetch.
	 */
	public LockDataEntity getLockDataEntity() {
		return lockDataEntity;
	}

	/**
	 * Replaces the previous value. Passing null makes getLockDataEntity return null again.
	 */
	public void setLockDataEntity(LockDataEntity lockDataEntity) {
		this.lockDataEntity = lockDataEntity;
	}
}
