/*
 * Shows a WeChat QR image and a button that opens the WeChat app. The QR bitmap lives only while
 * the screen is resumed: onResume decodes it fresh and onPause detaches and recycles it, so each
 * resume is matched by one recycle. The WeChat API object is created and registered with the app
 * ID on the first button press, then kept for later presses.
 */
package com.galnerel.lockscreen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.core.GlobalUtil;
import com.galnerel.lockscreen.util.ToastUtils;
import com.galnerel.lockscreen.wight.WxHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AttentionWXActivity extends BaseActivity implements View.OnClickListener {
	private ImageView qrImage;
	private Button openWxButton;
	private IWXAPI wxApi;
	private Bitmap qrBitmap;

	public void initViews() {
		qrImage = (ImageView) findViewById(R.id.qrImage);
		openWxButton = (Button) findViewById(R.id.openWxButton);
		openWxButton.setOnClickListener(this);
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleText.setVisibility(View.INVISIBLE);
		leftText.setText("返回");
		rightText.setText("微信客服");
		leftText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == leftText) {
			finish();
		} else if (v == openWxButton) {
			if (wxApi == null) {
				wxApi = WXAPIFactory.createWXAPI(activity, GlobalUtil.WX_APP_ID);
				wxApi.registerApp(GlobalUtil.WX_APP_ID);
			}
			// When WeChat is not installed, a toast is shown instead of trying to open it.
			if (!wxApi.isWXAppInstalled()) {
				ToastUtils.showToast(activity, "您还没有安装微信");
			} else
				WxHelper.openWxApp(wxApi);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attentionwx_layout);
		initTitle();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A paused screen may still be drawn, so the view lets go of the bitmap before it is recycled.
		qrImage.setImageBitmap(null);
		qrBitmap.recycle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bitmap is decoded here rather than in onCreate because onPause recycles the previous
		// one, and a recycled bitmap can't be drawn again.
		qrBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.attentionwx_qrimage);
		qrImage.setImageBitmap(qrBitmap);
	}

}
