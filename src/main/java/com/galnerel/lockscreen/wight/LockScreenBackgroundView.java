/*
 * Inflates the lock screen background layout without a parent and hands the given URL to the
 * shared FinalBitmap, which displays that image in the layout's image view; viewLayout is left for
 * the caller to attach.
 */
package com.galnerel.lockscreen.wight;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galnerel.lockscreen.R;

import net.tsz.afinal.FinalBitmap;

/**  
 * 描述：锁屏背景VIEW
 */

public class LockScreenBackgroundView {
	// view
	public View viewLayout;
	public ImageView imageview;
	public FinalBitmap mBitmap;

	public LockScreenBackgroundView(Context context, FinalBitmap bitmap,
			String url) {
		mBitmap = bitmap;
		// 初始化
		viewLayout = View.inflate(context, R.layout.lock_screen_bg, null);
		imageview = (ImageView) viewLayout
				.findViewById(R.id.ls_bg_layout_imageview);

		mBitmap.display(imageview, url);
	}
}
