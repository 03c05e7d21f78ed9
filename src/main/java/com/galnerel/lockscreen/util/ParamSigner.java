/*
 * Puts request parameters in a fixed order and appends the app key, giving the text that is hashed
 * into a signature.
 */
package com.galnerel.lockscreen.util;

import android.content.Context;
import android.text.TextUtils;

import com.galnerel.lockscreen.R;

import java.util.Arrays;

public class ParamSigner {

	/**
	 * params is AjaxParams.toString(), "k=v&k=v": the pieces are sorted, joined with '&' and
	 * followed by "&key=" and the app_key resource. Requests send md5 of this as "sign".
	 */
	public static String sortAndConcat(String params, Context context) {
		String[] pieces = params.split("&");
		// Whole "k=v" pieces are sorted as strings, so "b=2&a=1" becomes "a=1&b=2&key=" plus the
		// key.
		Arrays.sort(pieces);
		return TextUtils.join("&", pieces) + "&key=" + context.getString(R.string.app_key);
	}
}
