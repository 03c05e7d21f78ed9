/*
 * FragmentActivity counterpart of BaseActivity without the title bar. It keeps the same self
 * references and fetches the application in onCreate.
 */
package com.galnerel.lockscreen.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galnerel.lockscreen.ColorsLockScreenApplication;

public class BaseFragmentActivity extends FragmentActivity {

	public Activity activity = this;
	public Context context = this;
	public ColorsLockScreenApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (ColorsLockScreenApplication) getApplication();
	}
}
