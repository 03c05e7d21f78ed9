/*
 * Stand-in for the Youmi offer wall's offer list (an ad service that is not here): it holds no
 * offers but those added with addOffer (for tests). loadOfferWallAdList answers every registered
 * AppSummaryDataInterface on the main thread, later (never inside the call), with all the offers
 * held, whatever the page; onAppExit has nothing to release.
 */
package zz.yy.xx.diy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DiyOfferWallManager {

	private static final DiyOfferWallManager INSTANCE = new DiyOfferWallManager();

	private final List<AppSummaryObject> offers = new ArrayList<>();
	private final List<AppSummaryDataInterface> listeners = new ArrayList<>();
	private Context context;

	public static DiyOfferWallManager getInstance(Context context) {
		INSTANCE.context = context;
		return INSTANCE;
	}

	public void addOffer(AppSummaryObject offer) {
		offers.add(offer);
	}

	public void registerAppSummaryDataInterface(AppSummaryDataInterface listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAppSummaryDataInterface(AppSummaryDataInterface listener) {
		listeners.remove(listener);
	}

	public void loadOfferWallAdList(int page, boolean refresh) {
		final Context from = context;
		new Handler(Looper.getMainLooper()).post(() -> {
			for (AppSummaryDataInterface listener : new ArrayList<>(listeners)) {
				listener.onLoadAppSumDataSuccess(from, new AppSummaryObjectList(offers));
			}
		});
	}

	public void onAppExit() {
	}
}
