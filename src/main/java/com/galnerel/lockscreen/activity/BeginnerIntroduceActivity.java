/*
 * Shows a four-page help slideshow in a ViewPager. Each page is a separately inflated copy of one
 * layout that holds its own image. onCreate clears the image loader's memory cache, then runs
 * initTitle and initViews in that order, because initViews uses the title views that initTitle
 * looks up. The four help bitmaps are decoded once in initViews and recycled in onDestroy. Both
 * the pager adapter and the page change listener are given this activity.
 */
package com.galnerel.lockscreen.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BeginnerIntroduceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 视图
	 */
	private View page1View, page2View, page3View, page4View;
	ImageView dot1, dot2, dot3, dot4;
	Drawable dotOn, dotOff;

	/**
	 * 图像
	 */
	private Bitmap page1Bitmap, page2Bitmap, page3Bitmap, page4Bitmap;
	private ImageView page1Image, page2Image, page3Image, page4Image;

	/**
	 * 适配器
	 */
	List<View> pages;
	private IntroPagerAdapter pagerAdapter;

	/**
	 * 分页组件
	 */
	private ViewPager viewPager;

	protected TextView skipText;
	protected TextView helpTitleText;
	protected TextView backText;

	public void initViews() {
		/*** 宿主信息 ***/
		dot1 = (ImageView) findViewById(R.id.dot1);
		dot2 = (ImageView) findViewById(R.id.dot2);
		dot3 = (ImageView) findViewById(R.id.dot3);
		dot4 = (ImageView) findViewById(R.id.dot4);
		// All four bitmaps are decoded up front, so all of them stay in memory for the life of the
		// screen.
		page1Bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.helpimage1);
		page2Bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.helpimage2);
		page3Bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.helpimage3);
		page4Bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.helpimage4);
		dotOn = getResources().getDrawable(R.drawable.numbr_sele);
		dotOff = getResources().getDrawable(R.drawable.numbr_nor);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		skipText.setVisibility(View.INVISIBLE);
		backText.setText("返回");
		helpTitleText.setText("新手帮助");
		backText.setOnClickListener(this);

		// Inflating with a null parent gives free-standing views that the pager can attach itself.
		LayoutInflater inflater = LayoutInflater.from(this);
		page1View = inflater.inflate(R.layout.helpimage_layout, null);
		page2View = inflater.inflate(R.layout.helpimage_layout, null);
		page3View = inflater.inflate(R.layout.helpimage_layout, null);
		page4View = inflater.inflate(R.layout.helpimage_layout, null);

		// Each inflated page has its own bannerImage, so the same ID resolves to four different
		// views here.
		page1Image = (ImageView) page1View.findViewById(R.id.bannerImage);
		page2Image = (ImageView) page2View.findViewById(R.id.bannerImage);
		page3Image = (ImageView) page3View.findViewById(R.id.bannerImage);
		page4Image = (ImageView) page4View.findViewById(R.id.bannerImage);
		page1Image.setImageBitmap(page1Bitmap);
		page2Image.setImageBitmap(page2Bitmap);
		page3Image.setImageBitmap(page3Bitmap);
		page4Image.setImageBitmap(page4Bitmap);

		pages = new ArrayList();
		pages.add(page1View);
		pages.add(page2View);
		pages.add(page3View);
		pages.add(page4View);

		pagerAdapter = new IntroPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new BeginnerPageChangeListener(this));
	}

	@Override
	public void initTitle() {
		skipText = (TextView) findViewById(R.id.title_quicklysetting);
		backText = (TextView) findViewById(R.id.title_backify);
		helpTitleText = (TextView) findViewById(R.id.title_beginner_help);
	}

	@Override
	public void onClick(View v) {
		if (v == backText) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beginner_layout);
		application.getImageLoader().clearMemoryCache();
		initTitle();
		initViews();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		page1Image = null;
		page2Image = null;
		page3Image = null;
		page4Image = null;
		// The image views are dropped and each bitmap is recycled once the screen is gone. None of
		// these bitmaps may be drawn after this point.
		page1Bitmap.recycle();
		page2Bitmap.recycle();
		page3Bitmap.recycle();
		page4Bitmap.recycle();
	}
}
