/*
 * Mission menu record with image, title, description and url strings, plus a static table that
 * maps an index to a drawable icon.
 */
package com.galnerel.lockscreen.model;

import java.io.Serializable;

import com.galnerel.lockscreen.R;

public class MissionMenuEntity implements Serializable{
	public static int[] iconID = new int[]{R.drawable.mission_dragon,R.drawable.mission_statistics,R.drawable.mission_dragon,R.drawable.mission_gesture,R.drawable.mission_puzzle,R.drawable.mission_bird,R.drawable.mission_disorder,R.drawable.mission_balls,R.drawable.mission_tree,R.drawable.mission_paint,R.drawable.mission_simple};
	public String img;
	public String title;
	public String desc;
	public String url;
	
	/**
	 * A url that starts with "#" picks an icon: "#3" loses every "#" to become "3" and returns
	 * iconID[3]; any other url returns 0. A non-number, or an index outside 0 to 10, throws.
	 */
	public static int getIcon(String loadUrl){
		int icon = 0;
		if(loadUrl.startsWith("#")){
			icon = iconID[Integer.parseInt(loadUrl.replaceAll("#", ""))];
		}
		return icon;
	}
	
}
