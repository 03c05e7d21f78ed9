/*
 * Static settings read across the app. Every field is a fixed constant except HOST, which is
 * evaluated once when the class loads and can be reassigned afterwards.
 */
package com.galnerel.lockscreen.core;

public class GlobalUtil {

	/** API base url; the system property points it elsewhere, tests may assign it. */
	public static String HOST = System.getProperty("lockscreen.host", "http://127.0.0.1:8080");
	public static final String APP_NAME = "taokaixin";
	/** The manifest's versionName. */
	public static final String APP_VERSION = "1.0";

	// Outside SDK ids: placeholders.
	public static final String WX_APP_ID = "wx0000000000000000";
	public static final String dl_id = "dl_placeholder_id";
	public static final String ym_appId = "ym_placeholder_id";
	public static final String ym_appSecret = "ym_placeholder_secret";
}
