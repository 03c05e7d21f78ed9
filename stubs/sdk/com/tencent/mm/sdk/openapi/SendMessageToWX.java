/*
 * Stand-in for the WeChat SDK's "send a message" request: the message and the scene (0 chat,
 * 1 Moments).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
