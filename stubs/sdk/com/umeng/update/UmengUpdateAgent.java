/*
 * Stand-in for Umeng update's agent, a small real one. The update server is replaced by a feed on
 * this machine: GET System.getProperty("update.feed.url", "http://127.0.0.1:8080/app/update")
 * answering {"code":200,"data":{"versionCode":2,"versionName":"1.1","notes":"...","url":"..."}}.
 * update(Context) reads it on its own thread, compares versionCode with the installed one and tells
 * the listener set by setUpdateListener, on the main thread: 0 newer, 1 none, 3 feed not reachable,
 * 2 when setUpdateOnlyWifi(true) is set and there is no Wi-Fi; with setUpdateAutoPopup(true) a newer
 * version also shows the dialog. showUpdateDialog(Context, UpdateResponse) shows the dialog; its
 * buttons tell the listener set by setDialogListener: 5 update (opens the url), 6 ignore, 7 not now.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

	private static final int TIMEOUT = 15000;

	private static UmengUpdateListener checkListener;
	private static UmengDialogButtonListener dialogListener;
	private static boolean wifiOnly = true;
	private static boolean autoPopup = true;

	public static void setUpdateListener(UmengUpdateListener listener) {
		checkListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		wifiOnly = onlyWifi;
	}

	public static void update(final Context context) {
		final Handler handler = new Handler(Looper.getMainLooper());
		if (wifiOnly && !isWifi(context)) {
			handler.post(() -> report(context, 2, null));
			return;
		}
		new Thread(() -> {
			int status = 3;
			UpdateResponse response = null;
			try {
				JSONObject feed = new JSONObject(read(System.getProperty("update.feed.url",
						"http://127.0.0.1:8080/app/update")));
				if (feed.optInt("code") == 200) {
					JSONObject data = feed.getJSONObject("data");
					int installed = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionCode;
					if (data.getInt("versionCode") > installed) {
						status = 0;
						response = new UpdateResponse(data.optString("versionName"),
								data.optString("notes"), data.optString("url"));
					} else {
						status = 1;
					}
				}
			} catch (Exception e) {
				// status stays 3
			}
			final int result = status;
			final UpdateResponse found = response;
			handler.post(() -> report(context, result, found));
		}).start();
	}

	/**
	 * Choosing ignore only reports 6 here; Umeng's also remembers that version and stops offering
	 * it.
	 */
	public static void showUpdateDialog(final Context context, final UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + response.versionName)
				.setMessage(response.notes)
				.setCancelable(false)
				.setPositiveButton("立即更新", (dialog, which) -> {
					try {
						// Opens the url in a browser here; Umeng's downloads the package itself
						// and then offers to install it.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.url))
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} catch (ActivityNotFoundException e) {
						// no browser: nothing to open it with
					}
					choose(5);
				})
				.setNegativeButton("忽略此版本", (dialog, which) -> choose(6))
				.setNeutralButton("以后再说", (dialog, which) -> choose(7))
				.show();
	}

	private static void report(Context context, int status, UpdateResponse response) {
		if (status == 0 && autoPopup) {
			showUpdateDialog(context, response);
		}
		if (checkListener != null) {
			checkListener.onUpdateReturned(status, response);
		}
	}

	private static void choose(int status) {
		if (dialogListener != null) {
			dialogListener.onClick(status);
		}
	}

	private static boolean isWifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static String read(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
