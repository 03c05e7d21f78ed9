/*
 * Handles each page of the friends list for MyFriendsActivity. Each entry of data.list becomes a
 * MyStudentEntity appended to activity.friends, and the adapter is then notified. The activity's
 * startIndex picks the mode: 0 is the first load, which uses the loading dialog, and 1 is a
 * load-more started by ReloadFriendsTask, which uses the refresh view's footer. An empty page in
 * mode 1 undoes the page increment.
 */
package com.galnerel.lockscreen.activity;

import android.content.Context;

import com.galnerel.lockscreen.base.LoadingAjaxCallBack;
import com.galnerel.lockscreen.model.MyStudentEntity;
import com.galnerel.lockscreen.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendsListHandler extends LoadingAjaxCallBack{
	
	final MyFriendsActivity activity;
	
	public FriendsListHandler(MyFriendsActivity activity,Context context, String tipMessage) {
		super(context, tipMessage);
		this.activity=activity;
	}

	@Override
	public void handleResponse(String response) {
		try{
			JSONObject result = new JSONObject(response);
			if(200==result.optInt("code")){
				JSONObject data=result.optJSONObject("data");
				if(data!=null){
					JSONArray array=data.optJSONArray("list");
					if(array!=null&&array.length()>0){
						for (int i = 0; i < array.length(); i++) {
							MyStudentEntity student=new MyStudentEntity();
							student.nickName=array.getJSONObject(i).optString("nickname");
							student.uid=array.getJSONObject(i).optString("uid");
							student.score=array.getJSONObject(i).optString("score");
							activity.friends.add(student);
						}
						activity.friendsAdapter.notifyDataSetChanged();
					}else{
						// ReloadFriendsTask increments page before loading, so stepping back here
						// on an empty result makes the next load-more ask for the same page again;
						// for example, if page 3 returns nothing, page goes back to 2.
						if(activity.startIndex==1){
							activity.page--;
						}else if(activity.startIndex==0) {
							ToastUtils.showToast(activity.activity, "没有收徒记录");
						}
					}
				}
			}else{
				ToastUtils.showToast(activity.activity, result.optString("detail"));
			}	
		}catch(JSONException e){
			e.printStackTrace();
		}
		// This runs whether the reply succeeded, carried an error code or failed to parse as JSON.
		// It releases the dialog in mode 0 and the footer otherwise.
		if(activity.startIndex == 0){
			loadingDialog.dismiss();
		}else{
			activity.refreshView.resetFooter();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		if(activity.startIndex == 0){
			loadingDialog.dismiss();
		}else{
			activity.refreshView.resetFooter();
			activity.refreshView.resetHeader();
		}
	}

	@Override
	public void onStart() {
		// Only the first load shows the dialog; a load-more relies on the refresh view's footer
		// instead.
		if(activity.startIndex == 0){
			loadingDialog.showMessage(message);
		}
	}
	

}
