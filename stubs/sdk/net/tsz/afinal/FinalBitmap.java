/*
 * Stand-in for the afinal image loader: display() loads an http(s) or file url on its own thread
 * with BitmapFactory, keeps the bitmap in a memory cache and sets it on the view on the main thread
 * (only if the view was not asked for another url meanwhile); clearMemoryCache() empties the cache.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {

	private static final int TIMEOUT = 15000;

	/**
	 * Memory only here; afinal also keeps loaded images in a disk cache.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	// The url each view last asked for; touched on the main thread only.
	private final Map<ImageView, String> wanted = new WeakHashMap<>();

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(final ImageView view, final String url) {
		wanted.put(view, url);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			final Bitmap bitmap = load(url);
			if (bitmap == null) {
				return;
			}
			handler.post(() -> {
				cache.put(url, bitmap);
				if (url.equals(wanted.get(view))) {
					view.setImageBitmap(bitmap);
				}
			});
		}).start();
	}

	public void clearMemoryCache() {
		cache.evictAll();
	}

	private static Bitmap load(String url) {
		try {
			if (url.startsWith("file:")) {
				return BitmapFactory.decodeFile(Uri.parse(url).getPath());
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
