/*
 * Handles each page of the money history list for MyMoneyActivity, using pageMode to decide
 * whether the dialog or the refresh view's header and footer reflect the load. Rows from data.list
 * become MoneyHistoryEntity objects appended to activity.scores, and the last row's id is kept in
 * lastId. Server error codes show the detail text, and parse errors or transport failures show a
 * network error toast.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;
import android.view.View;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;
import com.galnerel.lockscreen.model.MoneyHistoryEntity;
import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MoneyHistoryHandler extends LoadingAjaxCallBack{

	final MyMoneyActivity activity;
	
	MoneyHistoryHandler(MyMoneyActivity activity,Context context, String tipMessage) {
		super(context, tipMessage);
		this.activity=activity;
	}
	
	@Override
	public void onStart() {
		// pageMode 0 is the first load and the only mode that shows the dialog;
		// MoneyHeaderRefreshTask sets -1 and MoneyFooterRefreshTask sets 1.
		if(activity.pageMode==0){
			loadingDialog.showMessage(message);
		}
	}

	@Override
	public void handleResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			if(200==result.optInt("code")){
				JSONObject data = result.optJSONObject("data");
				if(data != null){
					JSONArray array=data.optJSONArray("list");
					if(array!=null&&array.length()>0){
						MoneyHistoryEntity score=null;
						
						for (int i = 0; i < array.length(); i++) {
							score=new MoneyHistoryEntity();
							score.app=array.optJSONObject(i).optString("app");
							score.create_at=array.optJSONObject(i).optString("create_at");
							score.id=array.optJSONObject(i).optString("id");
							score.score=array.optJSONObject(i).optString("score");
							score.sourceid=array.optJSONObject(i).optString("sourceid");
							// The contains check uses the list's equality test, so whether a
							// repeated row is skipped depends on how MoneyHistoryEntity defines
							// equals.
							if(!activity.scores.contains(score)){
								activity.scores.add(score);
							}
							// lastId takes the id of the array's final row even when that row was
							// skipped by the check above; for example, rows with ids 7, 8 and 9
							// leave lastId at "9".
							if(i==array.length()-1){
								activity.lastId=score.id;
							}
						}
						activity.adapter.notifyDataSetChanged();
					} else {
						// An empty page changes the screen only on the first load, swapping the
						// loading layout for the empty layout. An empty header or footer refresh
						// leaves the list as it was.
						if(activity.pageMode==0){
							ToastUtils.showToast(activity.activity, "没有记录");
							activity.emptyLayout.setVisibility(View.VISIBLE);
							activity.loadingLayout.setVisibility(View.GONE);
						}
					}
				}
			} else {
				ToastUtils.showToast(activity.activity, result.optString("detail"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(activity.activity, "网络异常，请稍候再试");
		} finally{
			// The finally block releases whichever indicator the mode used, also after a parse
			// error. Mode 1 resets both header and footer here, while onFailure resets only the
			// footer.
			if(activity.pageMode==0){
				loadingDialog.dismiss();
			}else if(activity.pageMode==-1){
				activity.refreshView.resetHeader();
			}else if(activity.pageMode==1){
				activity.refreshView.resetHeader();
				activity.refreshView.resetFooter();
			}
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// On the first load a failure also shows the empty layout, so the screen does not stay on
		// the loading layout.
		if(activity.pageMode==0){
			loadingDialog.dismiss();
			ToastUtils.showToast(activity.activity, "网络异常，请稍候再试");
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
		}else if(activity.pageMode==-1){
			activity.refreshView.resetHeader();
		}else if(activity.pageMode==1){
			activity.refreshView.resetFooter();
		}
	}

}
