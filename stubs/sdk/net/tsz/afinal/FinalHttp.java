/*
 * Stand-in for the afinal HTTP library's client, a small real one: get() sends the params as a
 * query string, post() as a form body (application/x-www-form-urlencoded, UTF-8). onStart() runs on
 * the calling (main) thread before the request; the request runs on its own thread
 * (HttpURLConnection with connect and read timeouts); the answer goes to the main thread:
 * onSuccess(body as String) for a 2xx status, else onFailure(error, HTTP status or 0 when there was
 * none, message).
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

	private static final int TIMEOUT = 15000;

	public void get(String url, AjaxParams params, AjaxCallBack callBack) {
		String query = params == null ? "" : params.encode();
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		send(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack callBack) {
		send(url, params == null ? "" : params.encode(), callBack);
	}

	private void send(final String url, final String form, final AjaxCallBack callBack) {
		callBack.onStart();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			int status = 0;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (form != null) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
				}
				status = conn.getResponseCode();
				if (status / 100 != 2) {
					throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
				}
				final String body = read(conn.getInputStream());
				handler.post(() -> callBack.onSuccess(body));
			} catch (final Exception e) {
				final int errorNo = status;
				handler.post(() -> callBack.onFailure(e, errorNo, String.valueOf(e.getMessage())));
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}
}
