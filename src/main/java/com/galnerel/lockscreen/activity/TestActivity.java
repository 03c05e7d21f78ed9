/*
 * Opens a bare activity whose whole content is a FloatView built with the base class's activity
 * context.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;

import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.floatview.FloatView;

public class TestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(new FloatView(activity));
		
	}
}
