/*
 * Stand-in for the Dianle offer wall (an ad service that is not here): init has nothing to set up;
 * showOffers opens a plain dialog naming the wall.
 */
package com.taokaitkx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class DevInit {

	public static void initGoogleContext(Activity activity, String id) {
	}

	public static void showOffers(Context context) {
		new AlertDialog.Builder(context).setTitle("点乐积分墙").setMessage("暂无可做的任务")
				.setPositiveButton("确定", null).show();
	}
}
