/*
 * Shows a bottom sheet that shares an invitation to WeChat, either to a single chat or to Moments.
 * Both share methods create the shared IWXAPI lazily and register the app id once. Each then
 * checks that WeChat is installed and new enough before building a web page message. The message
 * title carries the user's id, and its PNG thumbnail is compressed from a bitmap decoded once in
 * initViews. Tapping either share button sends the request and then finishes the activity; the
 * dismiss area and cancel button only finish it.
 */
package com.galnerel.lockscreen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.model.UserEntity;
import com.galnerel.lockscreen.util.StringUtil;
import com.galnerel.lockscreen.util.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private ImageView headerImage;
	private ImageView momentsButton;
	private ImageView friendButton;
	private Button cancelButton;
	private View dismissArea;
	private ImageView backIcon;

	private Bitmap thumbBitmap;
	private IWXAPI wxApi;

	/**
	 * Read from UserEntity in initViews and placed between shareText and shareSuffix in every
	 * message title.
	 */
	private String userId;
	
	private final String homepageUrl = "http://lockscreen.example/";

	private final String shareText = "每天开心锁屏！拿3元现金红包！我的ID：";
	private final String shareSuffix = "，正在开心锁屏赚零花钱，点击领取红包，一起赚钱！";

	private final int thumbResId = R.drawable.share_icon;

	/**
	 * Builds a transaction id from the type followed by the current time in milliseconds. For
	 * example, "webpage" at 1000 ms gives "webpage1000"; a null type gives the bare time.
	 */
	private String createTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		overridePendingTransition(R.anim.bottom_slide_in, R.anim.bottom_slide_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_layout);

		initViews();
	}

	/**
	 * Quality 100 has no effect because PNG is lossless. When recycle is true the bitmap is recycled,
	 * so the caller must not use it again. Both callers pass false, which keeps thumbBitmap valid
	 * for later shares.
	 */
	private static byte[] compress(Bitmap image, boolean recycle) {

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (recycle) {
			image.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void initViews() {

		userId = new UserEntity(activity).getUid();

		backIcon = (ImageView) this.findViewById(R.id.back_icon);
		momentsButton = (ImageView) this.findViewById(R.id.iv_share_moments);
		friendButton = (ImageView) this.findViewById(R.id.iv_share_friend);
		headerImage = (ImageView) this.findViewById(R.id.iv_share_header);
		dismissArea = this.findViewById(R.id.v_dismiss_area);
		cancelButton = (Button) this.findViewById(R.id.bt_cancel);

		backIcon.setOnClickListener(this);
		momentsButton.setOnClickListener(this);
		friendButton.setOnClickListener(this);
		headerImage.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		dismissArea.setOnClickListener(this);

		// Decoded once here, and both share methods compress this same bitmap for their
		// thumbnails, so neither share method may run before initViews.
		thumbBitmap = BitmapFactory.decodeResource(activity.getResources(), thumbResId);
	}

	public void shareToFriend() {

		// The API object is created and registered on first use by either share method, and both
		// methods reuse it afterwards.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(activity, GlobalUtil.WX_APP_ID);
			wxApi.registerApp(GlobalUtil.WX_APP_ID);
		}

		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.showToast(activity, "您还没有安装微信");
		} else if (wxApi.getWXAppSupportAPI() < 0x21020001) {
			ToastUtils.showToast(activity, "您的微信版本不支持分享到朋友圈，请升级到最新版本");
		} else {
			WXMediaMessage msg = null;

			// With a URL set, the message is a web page link, and the invitation text appears only
			// as its title.
			if (!StringUtil.isEmpty(homepageUrl)) {
				WXWebpageObject wxWebPage = new WXWebpageObject();
				wxWebPage.webpageUrl = homepageUrl;
				msg = new WXMediaMessage(wxWebPage);
			} else {
				WXTextObject wxTextObject = new WXTextObject();
				wxTextObject.text = shareText + userId + shareSuffix;
				msg = new WXMediaMessage();
				msg.mediaObject = wxTextObject;
				msg.description = shareText + userId + shareSuffix;
			}

			msg.thumbData = compress(thumbBitmap, false);
			msg.title = shareText + userId + shareSuffix;

			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = createTransaction("webpage");
			request.message = msg;
			// Scene 0 sends to a single chat; shareToMoments uses scene 1 for Moments.
			request.scene = 0;

			// onClick finishes the activity right after this call returns.
			wxApi.sendReq(request);
		}
	}

	public void shareToMoments() {

		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(activity, GlobalUtil.WX_APP_ID);
			wxApi.registerApp(GlobalUtil.WX_APP_ID);
		}

		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.showToast(activity, "您还没有安装微信");
		} else if (wxApi.getWXAppSupportAPI() < 0x21020001) {
			ToastUtils.showToast(activity, "您的微信版本不支持分享到朋友圈，请升级到最新版本");
		} else {

			WXMediaMessage msg = null;

			if (!StringUtil.isEmpty(homepageUrl)) {
				WXWebpageObject wxWebPage = new WXWebpageObject();
				wxWebPage.webpageUrl = homepageUrl;
				msg = new WXMediaMessage(wxWebPage);
			} else {
				WXTextObject wxTextObject = new WXTextObject();
				wxTextObject.text = shareText + userId + shareSuffix;
				msg = new WXMediaMessage();
				msg.mediaObject = wxTextObject;
				msg.description = shareText + userId + shareSuffix;
			}
			msg.thumbData = compress(thumbBitmap, false);
			msg.title = shareText + userId + shareSuffix;

			SendMessageToWX.Req request = new SendMessageToWX.Req();
			request.transaction = createTransaction("webpage");
			request.message = msg;
			request.scene = 1;

			wxApi.sendReq(request);
		}
	}

	@Override
	public void onClick(View v) {

		// Taps on the header image and the back icon do nothing. The other four registered views
		// finish the activity, and the share buttons do so only after sending their request.
		if (v == headerImage) {

		} else if (v == momentsButton) {
			// 分享到朋友圈
			shareToMoments();
			activity.finish();
		} else if (v == friendButton) {
			// 分享到好友
			shareToFriend();

			activity.finish();
		} else if (v == backIcon) {

		} else if (v == dismissArea) {
			activity.finish();
		} else if (v == cancelButton) {
			activity.finish();
		}
	}

	@Override
	protected void onPause() {

		// Setting the slide transition again here gives the same animation pair when the sheet
		// leaves.
		overridePendingTransition(R.anim.bottom_slide_in, R.anim.bottom_slide_out);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
