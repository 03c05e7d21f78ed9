/*
 * Builds a plain Dialog in the given theme style with the view as its whole content and leaves
 * showing it to the caller.
 */
package com.galnerel.lockscreen.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogFactory {

	/** A dialog in the given style holding the view. */
	public Dialog createDialog(View view, int style, Context context) {
		Dialog dialog = new Dialog(context, style);
		dialog.setContentView(view);
		return dialog;
	}
}
