/*
 * Serializable menu record holding a title, description, type and a list of detail rows, each with
 * a name, id and price string.
 */
package com.galnerel.lockscreen.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExchangeMenuEntity implements Serializable{
	public String title;
	public String desc;
	public String type;
	public List<ExchangeMenuDetail> list = new ArrayList<ExchangeMenuDetail>();
	public class ExchangeMenuDetail implements Serializable{
		public String name;
		public String id;
		public String price;
		
	}
	
}
