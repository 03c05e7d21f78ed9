/*
 * Runnable that sets MyMoneyActivity's pageMode before calling loadScoreList, so the load's
 * completion knows a footer refresh started it.
 */
package com.galnerel.lockscreen.activity;

class MoneyFooterRefreshTask implements Runnable{

	final MyMoneyActivity activity;
	
	MoneyFooterRefreshTask(MyMoneyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// pageMode 1 makes the handler finish the footer refresh when the load completes.
		activity.pageMode=1;
		activity.loadScoreList();
	}

}
