/*
 * Stand-in for the Youmi ad SDK's setup (an ad service that is not here): init has nothing to do.
 */
package zz.yy.xx;

import android.content.Context;

public class CommonManager {

	private static final CommonManager INSTANCE = new CommonManager();

	public static CommonManager getInstance(Context context) {
		return INSTANCE;
	}

	public void init(String appId, String appSecret) {
	}
}
