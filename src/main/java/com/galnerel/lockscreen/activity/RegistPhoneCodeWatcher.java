/*
 * Keeps the verify button of RegistPhoneActivity enabled or disabled, with the matching
 * background, according to how long the entered code is.
 */
package com.galnerel.lockscreen.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.galnerel.lockscreen.R;

/**
 * Enables the verify button once six code digits have been entered.
 */
class RegistPhoneCodeWatcher implements TextWatcher {
	@SuppressWarnings("deprecation")
	@Override
	public void afterTextChanged(Editable s) {
		// The current field length is checked after every edit. Exactly 6 characters enables the
		// button with the blue selector; 5 or 7 disables it and shows the gray shape.
		if (activity.codeInput.length() == 6) {
			activity.verifyButton.setEnabled(true);
			activity.verifyButton.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.selector_blue_button));
		} else {
			activity.verifyButton.setEnabled(false);
			activity.verifyButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.shape_gray_button));
		}
	}

	/**
	 * Only afterTextChanged does any work, and both of these callbacks are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	final RegistPhoneActivity activity;

	RegistPhoneCodeWatcher(RegistPhoneActivity registphoneactivity) {
		super();
		activity = registphoneactivity;
	}
}
