/*
 * Shows the edit template layout with the title bar from BaseActivity; tapping the left title text
 * closes the screen.
 */
package com.galnerel.lockscreen.activity;

import android.os.Bundle;
import android.view.View;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;

public class TemplateActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_template_layout);
        initTitle();
        // leftText is used only after initTitle has run on the newly set layout.
        leftText.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		
		if(v == leftText){
			this.finish();
		}
		
	}
}
