/*
 * Reacts to the button pressed in the update dialog for HomeActivity. State 5 does nothing, while
 * any other state closes the home activity when its forcedUpdate field equals the string "true".
 */
package com.galnerel.lockscreen.activity;

import com.umeng.update.UmengDialogButtonListener;

class HomeUpdateListener implements UmengDialogButtonListener {

	final HomeActivity activity;
	
	HomeUpdateListener(HomeActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(int state) {
		switch(state){
		case 5 :
			break;
		default :
			if("true".equals(activity.forcedUpdate)){
				activity.activity.finish();
			}
			break;
	}
}
}
