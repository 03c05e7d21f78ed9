/*
 * Stand-in for the Youmi offer wall's list listener: DiyOfferWallManager.loadOfferWallAdList answers
 * every registered one (the stand-in only ever succeeds).
 */
package zz.yy.xx.diy;

import android.content.Context;

public interface AppSummaryDataInterface {

	void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList list);

	void onLoadAppSumDataFailed();

	void onLoadAppSumDataFailedWithErrorCode(int errorCode);
}
