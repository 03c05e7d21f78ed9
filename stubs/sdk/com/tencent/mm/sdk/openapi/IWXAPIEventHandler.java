/*
 * Stand-in for the WeChat SDK's event handler: IWXAPI.handleIntent hands it WeChat's reply (onResp).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
