/*
 * The AjaxCallBack base for requests that show a loading dialog. onStart shows it, and both the
 * success path and the failure path dismiss it.
 */
package com.galnerel.lockscreen.base;

import android.content.Context;

import com.galnerel.lockscreen.util.LoadingDialog;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Shows a loading dialog with the message while the request runs; subclasses read the body in
 * handleResponse.
 */
public class LoadingAjaxCallBack extends AjaxCallBack {

	protected LoadingDialog loadingDialog;
	protected String message;

	public LoadingAjaxCallBack(Context context, String message) {
		loadingDialog = new LoadingDialog(context);
		this.message = message;
	}

	@Override
	public void onStart() {
		loadingDialog.showMessage(message);
	}

	@Override
	public void onSuccess(Object t) {
		// The body arrives as an Object, and the cast assumes the request returns text. Subclasses
		// must call super.handleResponse to get the dialog dismissed.
		handleResponse((String) t);
	}

	public void handleResponse(String response) {
		loadingDialog.dismiss();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		loadingDialog.dismiss();
	}
}
