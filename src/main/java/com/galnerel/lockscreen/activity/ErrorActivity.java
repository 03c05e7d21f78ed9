/*
 * Shows an error message passed in the launching intent's "detail" extra and closes when the back
 * button is pressed. The "clazz" extra is turned into a Class with Class.forName. If no such class
 * exists, the stack trace is printed and errorClass stays null. The title's left and middle views
 * are hidden, leaving only the right label.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;

public class ErrorActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;
	private TextView detailText;
	private String detail = "";
	Class errorClass = null;

	public void initViews() {
		detailText = (TextView) findViewById(R.id.detailText);
		backButton = (Button) findViewById(R.id.backButton);
		// 标题
		leftText.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		rightText.setText("出错啦");
		// 详细信息
		detail = getIntent().getStringExtra("detail");
		try {
			errorClass = Class.forName(getIntent().getStringExtra("clazz"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		detailText.setText(detail);
		// 按钮
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			activity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_layout);
		initTitle();
		initViews();
	}

}
