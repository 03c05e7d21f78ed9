/*
 * Stand-in for Umeng update's answer: the newer version found in the update feed (see UmengUpdateAgent).
 */
package com.umeng.update;

public class UpdateResponse {

	public final String versionName;
	public final String notes;
	public final String url;

	UpdateResponse(String versionName, String notes, String url) {
		this.versionName = versionName;
		this.notes = notes;
		this.url = url;
	}
}
