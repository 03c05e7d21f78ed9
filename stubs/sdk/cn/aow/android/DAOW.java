/*
 * Stand-in for the DAOW offer wall (an ad service that is not here): init has nothing to load and
 * reports onStart then onSuccess to its listener; show opens a plain dialog naming the wall.
 */
package cn.aow.android;

import android.app.AlertDialog;
import android.content.Context;

public class DAOW {

	private static final DAOW INSTANCE = new DAOW();

	public static DAOW getInstance(Context context) {
		return INSTANCE;
	}

	public void init(String appId, String uid, SDKLoadListener listener) {
		listener.onStart();
		listener.onSuccess();
	}

	public void show(Context context) {
		new AlertDialog.Builder(context).setTitle("DAOW积分墙").setMessage("暂无可做的任务")
				.setPositiveButton("确定", null).show();
	}
}
