/*
 * Shows an offer list from the ad SDK's DiyOfferWallManager. onCreate registers this activity as
 * the summary data listener and asks for a list, and onDestroy removes that registration. The SDK
 * answers through one of three callbacks, each of which dismisses the loading dialog opened in
 * initViews. Results are appended to offerList, which backs the adapter, and the "title" intent
 * extra labels the title bar.
 */
package com.galnerel.lockscreen.activity.advertisement;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galnerel.lockscreen.R;
import com.galnerel.lockscreen.adapter.OfferListAdapter;
import com.galnerel.lockscreen.base.BaseActivity;
import com.galnerel.lockscreen.util.LoadingDialog;
import com.galnerel.lockscreen.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zz.yy.xx.diy.AppSummaryDataInterface;
import zz.yy.xx.diy.AppSummaryObjectList;
import zz.yy.xx.diy.DiyOfferWallManager;

public class YMActivity extends BaseActivity implements View.OnClickListener,AppSummaryDataInterface{
	private String title;
	private ListView listView;
	private OfferListAdapter adapter;
	private LoadingDialog loadingDialog;
	private List offerList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// title must be read before initTitle, which puts it into rightText.
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.activity_advertisement);
		initTitle();
		DiyOfferWallManager.getInstance(this).registerAppSummaryDataInterface(this);
		// The callbacks below use the list, adapter and dialog that initViews creates just after
		// this request.
		DiyOfferWallManager.getInstance(this).loadOfferWallAdList(1, true);
		initViews();
	}

	public void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		offerList = new ArrayList();
		// offerList is handed to the adapter here and filled later by onLoadAppSumDataSuccess
		// before the adapter is notified.
		adapter = new OfferListAdapter(offerList, activity, application.getImageLoader());
		listView.setAdapter(adapter);
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.showMessage("加载中...");
	}
	
	@Override
	public void initTitle() {
		super.initTitle();
		// The centre title is hidden, the screen's name goes into rightText, and leftText acts as
		// the back button through onClick.
		titleText.setVisibility(View.INVISIBLE);
		leftText.setText("返回");
		rightText.setText(title);
		leftText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == leftText) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DiyOfferWallManager.getInstance(this).removeAppSummaryDataInterface(this);
	}
	@Override
	public final void onLoadAppSumDataFailed() {
		ToastUtils.showToast(activity, "请求失败, 请检查网络~");
		loadingDialog.dismiss();
	}
	@Override
	public final void onLoadAppSumDataFailedWithErrorCode(int errorCode) {
		// The SDK's error code is shown in the toast as a decimal integer.
		ToastUtils.showToast(activity, String.format("请求错误，错误代码 ： %d， 请联系客服~", errorCode));
		loadingDialog.dismiss();
	}
	@Override
	public final void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList appSummaryObjectList) {
		// A null or empty result shows a toast and leaves offerList unchanged; the dialog is
		// dismissed in both cases.
		if (appSummaryObjectList != null && appSummaryObjectList.size() > 0) {
			for (int i = 0; i < appSummaryObjectList.size(); i++) {
				offerList.add(appSummaryObjectList.get(i));
			}
			adapter.notifyDataSetChanged();
		} else {
			ToastUtils.showToast(activity, "当前没有任务哦，晚点再在来吧~");
		}
		loadingDialog.dismiss();
	}
}
