/*
 * Shows a banner image and a share button that opens the share screen; the back label in the title
 * closes it. The banner bitmap is decoded once in initViews. In onDestroy the image view reference
 * is dropped first and then the bitmap is recycled, so the bitmap lasts as long as the screen.
 */
package com.galnerel.lockscreen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;

public class FindFriendsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView bannerImage;
	private Button shareButton;
	private ScrollView scrollView;
	private Bitmap bannerBitmap;

	public void initViews() {
		bannerImage = (ImageView) findViewById(R.id.bannerImage);
		shareButton = (Button) findViewById(R.id.shareButton);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		/*** 宿主信息 ***/
		bannerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bannerimage2);
		bannerImage.setImageBitmap(bannerBitmap);

		/*** title初始化 ***/
		titleText.setVisibility(View.INVISIBLE);
		leftText.setText("返回");
		rightText.setText("寻找小伙伴");

		leftText.setOnClickListener(this);

		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == leftText) {
			finish();
		} else if (v == shareButton) {
			startActivity(new Intent(activity, ShareActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findfriends_layout);
		initTitle();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bannerImage = null;
		bannerBitmap.recycle();
	}
}
