/*
 * Parses a page of exchange history and appends each record in data.list to the activity's
 * historyList, then refreshes the adapter. A successful but empty list on page 0 shows a
 * no-records toast, hides the empty layout and shows the content layout. A non-200 code shows the
 * server's detail text.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;
import android.view.View;

import com.galnerel.lockscreen.model.MoneyExchangeHistoryEntity;
import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;

class ExchangeHistoryCallback extends LoadingAjaxCallBack {

	@Override
	public void handleResponse(String t) {
		super.handleResponse(t);
		try {
			JSONObject jsonObject = new JSONObject(t);
			int code = jsonObject.optInt("code");
			if (200 == code) {
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					JSONArray jsonArray = data.optJSONArray("list");
					// Records are appended to whatever historyList already holds, and nothing here
					// clears it.
					if (null != jsonArray && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							MoneyExchangeHistoryEntity entity = new MoneyExchangeHistoryEntity();
							entity.id = jsonArray.getJSONObject(i).optString("id");
							entity.type = jsonArray.getJSONObject(i).optString("type");
							entity.price = jsonArray.getJSONObject(i).optString("price");
							entity.status = jsonArray.getJSONObject(i).optString("status");
							entity.account = jsonArray.getJSONObject(i).optString("account");
							entity.create_at = jsonArray.getJSONObject(i).optString("create_at");
							activity.historyList.add(entity);
						}
						activity.historyAdapter.notifyDataSetChanged();
					} else {
						// The empty-list branch acts only when page is 0. On any other page, an
						// empty list changes nothing.
						if (activity.page == 0) {
							activity.emptyLayout.setVisibility(View.GONE);
							ToastUtils.showToast(activity.activity, "没有兑换记录");
							activity.contentLayout.setVisibility(View.VISIBLE);

						}
					}
				}
			} else {
				ToastUtils.showToast(activity.activity, jsonObject.optString("detail"));
			}
		} catch (Exception e) {
			// Any parse error ends handling silently, with no toast.
			return;
		} finally {
			// The finally block runs on success, on an error code and on a parse failure alike. So
			// the refresh header is reset whenever page is 1, which is the value ResetPageTask
			// sets before reloading.
			if (activity.page == 1) {
				activity.refreshView.resetHeader();
			}
		}

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		ToastUtils.showToast(activity.activity, "网络异常，请稍候再试。");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public ExchangeHistoryCallback(ExchangeHistoryActivity exchangehistoryactivity,
			Context context, String s) {
		super(context, s);
		activity = exchangehistoryactivity;
	}

	final ExchangeHistoryActivity activity;
}
