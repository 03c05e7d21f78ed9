/*
 * Stand-in for the WeChat SDK's request base: the transaction tag that WeChat's reply carries back.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
