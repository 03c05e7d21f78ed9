/*
 * Stand-in for the Youmi offer wall's offer: the app's name and icon url.
 */
package zz.yy.xx.diy;

public class AppSummaryObject {

	private final String appName;
	private final String iconUrl;

	public AppSummaryObject(String appName, String iconUrl) {
		this.appName = appName;
		this.iconUrl = iconUrl;
	}

	public String getAppName() {
		return appName;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
