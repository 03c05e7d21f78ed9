/*
 * Base for the home tab fragments. onAttach records the host activity and the application.
 * initTitle then finds the title bar views inside rootView.
 */
package com.galnerel.lockscreen.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galnerel.lockscreen.ColorsLockScreenApplication;
import com.galnerel.lockscreen.R;

/**
 * Shared fields of the home tabs; subclasses inflate rootView, then call initTitle().
 */
public class BaseFragment extends Fragment {

	public View rootView;
	public Activity activity;
	public ColorsLockScreenApplication application;
	/** Title bar: titleView the right-hand action, leftText "返回", rightText the tab's name. */
	public TextView titleView;
	public TextView leftText;
	public TextView rightText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The host's application must be a ColorsLockScreenApplication, or this cast throws.
		application = (ColorsLockScreenApplication) activity.getApplication();
	}

	public void initTitle() {
		// rootView must already be inflated and assigned, or this line throws
		// NullPointerException.
		titleView = (TextView) rootView.findViewById(R.id.title_text);
		leftText = (TextView) rootView.findViewById(R.id.left_text);
		rightText = (TextView) rootView.findViewById(R.id.right_text);
	}
}
