/*
 * Requests the next page of friends: it sets startIndex to 1 so FriendsListHandler treats the load
 * as a load-more, increments page, then calls loadFriends.
 */
package com.galnerel.lockscreen.activity;

class ReloadFriendsTask implements Runnable{

	final MyFriendsActivity activity;
	
	ReloadFriendsTask(MyFriendsActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.startIndex=1;
		activity.page++;
		activity.loadFriends();
	}

}
