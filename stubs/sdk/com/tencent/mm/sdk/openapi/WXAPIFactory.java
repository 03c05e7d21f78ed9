/*
 * Stand-in for the WeChat SDK's entry point. WeChat is another app on the device, package
 * "com.tencent.mm":
 * - isWXAppInstalled() asks the PackageManager for it; getWXAppSupportAPI() is its versionCode
 *   (0 when absent); openWXApp() starts its launch intent.
 * - sendReq(SendMessageToWX.Req) starts it with an Intent ACTION_SEND, package "com.tencent.mm",
 *   type "text/plain", extras: "appId", "package" (ours, to reply to), "transaction", "scene" (int,
 *   0 chat, 1 Moments), "title", "description", "url" (web page) or "text" (text), "thumb" (byte[]).
 * - It replies by starting our <package>.wxapi.WXEntryActivity with extras "errCode" (int, a
 *   BaseResp.ErrCode) and "transaction"; handleIntent turns such an Intent into a BaseResp for
 *   handler.onResp and says whether there was one.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	private static final String WECHAT = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WeChat(context, appId);
	}

	/**
	 * checkSignature is ignored here; the WeChat SDK uses it to verify WeChat's signing
	 * certificate.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WeChat(context, appId);
	}

	private static class WeChat implements IWXAPI {

		private final Context context;
		private String appId;

		WeChat(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		private PackageInfo wechat() {
			try {
				return context.getPackageManager().getPackageInfo(WECHAT, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}

		private boolean start(Intent intent) {
			try {
				context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return wechat() != null;
		}

		@Override
		public int getWXAppSupportAPI() {
			// Gives WeChat's versionCode here; the WeChat SDK returns the API level WeChat
			// declares, a different number.
			PackageInfo info = wechat();
			return info == null ? 0 : info.versionCode;
		}

		@Override
		public boolean openWXApp() {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT);
			return launch != null && start(launch);
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Only SendMessageToWX.Req is sent here; the WeChat SDK also sends other requests,
			// such as SendAuth.Req.
			if (!(req instanceof SendMessageToWX.Req) || !isWXAppInstalled()) {
				return false;
			}
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			// The message is not checked here; the WeChat SDK refuses, for one, a thumbnail over
			// 32 KB.
			WXMediaMessage msg = send.message;
			Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT).setType("text/plain")
					.putExtra("appId", appId)
					.putExtra("package", context.getPackageName())
					.putExtra("transaction", send.transaction)
					.putExtra("scene", send.scene)
					.putExtra("title", msg.title)
					.putExtra("description", msg.description)
					.putExtra("thumb", msg.thumbData);
			if (msg.mediaObject instanceof WXWebpageObject) {
				intent.putExtra("url", ((WXWebpageObject) msg.mediaObject).webpageUrl);
			} else if (msg.mediaObject instanceof WXTextObject) {
				intent.putExtra("text", ((WXTextObject) msg.mediaObject).text);
			}
			return start(intent);
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra("errCode")) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_OK);
			resp.transaction = intent.getStringExtra("transaction");
			handler.onResp(resp);
			return true;
		}
	}
}
