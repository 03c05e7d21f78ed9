/*
 * Base class for the app's screens. It exposes the activity itself, its context and the
 * application object as public fields, plus the title bar views that initTitle finds. application
 * is set in onCreate, so it is null until super.onCreate has run.
 */
package com.galnerel.lockscreen.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galnerel.lockscreen.ColorsLockScreenApplication;
import com.galnerel.lockscreen.R;

/**
 * Shared fields of the app's screens and the title bar lookup.
 */
public class BaseActivity extends Activity {

	/**
	 * Set to this at construction, so inner listeners and callbacks can reach the activity through
	 * a plain field.
	 */
	public Activity activity = this;
	public Context context = this;
	public ColorsLockScreenApplication application;
	/** Title bar: titleText the right-hand action, leftText "返回", rightText the screen's name. */
	public TextView titleText;
	public TextView leftText;
	public TextView rightText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (ColorsLockScreenApplication) getApplication();
	}

	/** Looks up the title bar views; call after setContentView. */
	public void initTitle() {
		titleText = (TextView) findViewById(R.id.title_text);
		leftText = (TextView) findViewById(R.id.left_text);
		rightText = (TextView) findViewById(R.id.right_text);
	}
}
