/*
 * Enables the send-code button on the phone registration screen only while the phone field holds
 * exactly 11 characters, and switches its background between a green and a gray drawable to match.
 */
package com.galnerel.lockscreen.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.galnerel.lockscreen.R;

class PhoneNumberWatcher implements TextWatcher {

	final RegistPhoneActivity activity;

	PhoneNumberWatcher(RegistPhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The length comes from the activity's phoneInput, not from the Editable argument. 10 or
		// 12 characters both disable the button.
		if (activity.phoneInput.length() == 11) {
			activity.sendCodeButton.setEnabled(true);
			activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.green_long_button));
		} else {
			activity.sendCodeButton.setEnabled(false);
			activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.gray_long_button));
		}
	}
}
