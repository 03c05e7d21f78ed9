/*
 * Stand-in for the Youmi offer wall's list of offers handed to AppSummaryDataInterface.
 */
package zz.yy.xx.diy;

import java.util.ArrayList;
import java.util.List;

public class AppSummaryObjectList {

	private final List<AppSummaryObject> offers;

	AppSummaryObjectList(List<AppSummaryObject> offers) {
		this.offers = new ArrayList<>(offers);
	}

	public int size() {
		return offers.size();
	}

	public AppSummaryObject get(int index) {
		return offers.get(index);
	}
}
