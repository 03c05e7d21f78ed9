/*
 * Stand-in for the DAOW offer wall's load listener: DAOW.init reports through it.
 */
package cn.aow.android;

public interface SDKLoadListener {

	void onStart();

	void onLoading();

	void onSuccess();

	void onFail();
}
