/*
 * Handles the mission-list request for UserCenterFragment and shares the fragment's requestCount
 * with the other user-center callbacks. onStart shows the loading dialog only when the count is
 * zero, then increments it. Success or failure decrements it and dismisses the dialog at zero. On
 * code 200 with a non-empty data array, missionList is replaced with parsed title, desc, img and
 * url entries. This is the only class here that resets the pull-to-refresh header and footer,
 * which it does after success, parse errors and failures.
 */
package com.galnerel.lockscreen.fragment;

import com.galnerel.lockscreen.model.MissionMenuEntity;
import com.galnerel.lockscreen.util.ToastUtils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MissionListCallBack extends AjaxCallBack {
	final UserCenterFragment fragment;

	MissionListCallBack(UserCenterFragment fragment) {
		this.fragment = fragment;
	}

	public void handleResponse(String t) {
		super.onSuccess(t);
		--fragment.requestCount;
		if (fragment.requestCount == 0) {
			fragment.progressDialog.dismiss();
		}

		try {
			JSONObject jo = new JSONObject(t);
			if (200 == jo.optInt("code")) {
				JSONArray data = jo.optJSONArray("data");
				if (data != null && data.length() > 0) {
					// Cleared only when new data has arrived, so an empty or error response keeps
					// the previous missions on screen.
					fragment.missionList.clear();
					for (int i = 0; i < data.length(); i++) {
						MissionMenuEntity mme = new MissionMenuEntity();
						mme.title = data.optJSONObject(i).optString("title");
						mme.desc = data.optJSONObject(i).optString("desc");
						mme.img = data.optJSONObject(i).optString("img");
						mme.url = data.optJSONObject(i).optString("url");
						fragment.missionList.add(mme);
					}
					fragment.missionAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtils.showToast(fragment.activity,
						jo.optString("detail"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		} finally {
			// The finally block runs even after the return in the catch, so a malformed body still
			// ends the refresh animation.
			fragment.refreshView.resetHeader();
			fragment.refreshView.resetFooter();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		--fragment.requestCount;
		if (fragment.requestCount == 0) {
			fragment.progressDialog.dismiss();
		}
		fragment.refreshView.resetHeader();
		fragment.refreshView.resetFooter();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (fragment.requestCount == 0) {
			fragment.progressDialog.showMessage("加载中...");
		}
		++fragment.requestCount;
	}

	@Override
	public void onSuccess(Object t) {
		handleResponse((String) t);
	}
}
