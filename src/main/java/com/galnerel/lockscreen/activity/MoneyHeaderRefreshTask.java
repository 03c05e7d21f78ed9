/*
 * Runnable that sets pageMode before loadScoreList runs. The order matters because the completion
 * handler reads pageMode to decide which refresh view to finish.
 */
package com.galnerel.lockscreen.activity;

class MoneyHeaderRefreshTask implements Runnable{

	final MyMoneyActivity activity;
	
	MoneyHeaderRefreshTask(MyMoneyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// pageMode -1 makes the handler finish only the header refresh when the load completes.
		activity.pageMode=-1;
		activity.loadScoreList();
	}

}
