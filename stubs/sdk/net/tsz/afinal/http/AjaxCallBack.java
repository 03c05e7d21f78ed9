/*
 * Stand-in for the afinal HTTP library's callback: FinalHttp calls onStart() before the request and
 * then, on the main thread, onSuccess(body as String) or onFailure(error, HTTP status or 0 when
 * there was none, message). Subclasses override what they need; each does nothing here.
 */
package net.tsz.afinal.http;

public class AjaxCallBack {

	public void onStart() {
	}

	/**
	 * Object here; afinal's is onSuccess(T) of a generic AjaxCallBack<T>.
	 */
	public void onSuccess(Object t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
