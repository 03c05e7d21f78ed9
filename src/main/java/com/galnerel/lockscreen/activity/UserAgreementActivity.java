/*
 * Displays the user agreement layout with a reworked title bar. The center title is hidden, the
 * right text shows the agreement label, and the left text shows a back label that finishes the
 * activity when tapped.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;
import android.view.View;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_agreement_layout);
		initTitle();
		initViews();
	}

	public void initViews() {
		titleText.setVisibility(View.INVISIBLE);
		leftText.setText("返回");
		rightText.setText("用户协议");
		leftText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == leftText) {
			finish();
		}
	}
}
