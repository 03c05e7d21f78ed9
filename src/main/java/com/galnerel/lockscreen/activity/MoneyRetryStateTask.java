package com.galnerel.lockscreen.activity;

class MoneyRetryStateTask implements Runnable{

	final MyMoneyActivity activity;
	
	MoneyRetryStateTask(MyMoneyActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// pageMode 1 makes the handler finish the footer refresh when the load completes.
		activity.pageMode=1;
		activity.loadScoreList();
	}

}
