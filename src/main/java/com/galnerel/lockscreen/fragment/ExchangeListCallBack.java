/*
 * Parses the prize-list response for ExchangeFragment. Each object in data becomes an
 * ExchangeMenuEntity with type, title, desc and a list of ExchangeMenuDetail entries (id, name,
 * price). Entries are appended to the fragment's exchangeList, and the adapter is notified once
 * after the whole loop. The constructor passes the context and loading text to
 * LoadingAjaxCallBack, and every override calls the base class first.
 */
package com.galnerel.lockscreen.fragment;

import android.content.Context;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;
import com.galnerel.lockscreen.model.ExchangeMenuEntity;
import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExchangeListCallBack extends LoadingAjaxCallBack {
	final ExchangeFragment exchangeFragment;

	ExchangeListCallBack(ExchangeFragment exchangeFragment, Context context,
			String message) {
		super(context, message);
		this.exchangeFragment = exchangeFragment;
	}

	@Override
	public void handleResponse(String t) {
		// Base handling runs before parsing. A body that is not valid JSON is only printed to the
		// stack trace, and no toast is shown.
		super.handleResponse(t);
		
		try {
			JSONObject jo = new JSONObject(t);
			// A code other than 200, like a 200 with no items, shows the server's detail text.
			if (200 == jo.optInt("code")) {
				JSONArray data = jo.optJSONArray("data");
				if (data != null && data.length() > 0) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject jo1 = data.getJSONObject(i);
						if (jo1 != null) {
							ExchangeMenuEntity emd = new ExchangeMenuEntity();
							emd.type = jo1.optString("type");
							emd.title = jo1.optString("title");
							emd.desc = jo1.optString("desc");
							JSONArray list = jo1.optJSONArray("list");
							// A group whose list is missing or empty is never added to
							// exchangeList. For example, groups with 2, 0 and 3 details yield two
							// rows.
							if (list != null && list.length() > 0) {
								for (int j = 0; j < list.length(); j++) {
									ExchangeMenuEntity.ExchangeMenuDetail emdd = new ExchangeMenuEntity().new ExchangeMenuDetail();
									emdd.id = list.optJSONObject(j).optString(
											"id");
									emdd.name = list.optJSONObject(j)
											.optString("name");
									emdd.price = list.optJSONObject(j).optString(
											"price");
									emd.list.add(emdd);
								}
								exchangeFragment.exchangeList.add(emd);
							}

						}
					}
					// Returning here skips the detail toast below, even when every group was
					// skipped for having no details.
					exchangeFragment.exchangeAdapter.notifyDataSetChanged();
					return;
				}
			}
			// no items or an error code: show the server's message
			ToastUtils.showToast(exchangeFragment.activity, jo.optString("detail"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
