/*
 * Lock-screen data made of a list of sentences and a list of left-slide entries; LeftDataEntity is
 * a non-static inner class, so each entry needs an enclosing LockDataEntity instance.
 */
package com.galnerel.lockscreen.model;

import java.util.ArrayList;
import java.util.List;

public class LockDataEntity {
	
	public List<String> sentences = new ArrayList<String>();
	public List<LeftDataEntity> leftDataEntities = new ArrayList<LeftDataEntity>();
	public class LeftDataEntity{
		public String adicon;
		public int lefttype;
		public float score;
		public String url;
		public String wallpaper;
	}
}
