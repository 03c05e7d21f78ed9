/*
 * Plain holder of four public strings: title, name, description and keys.
 */
package com.galnerel.lockscreen.model;

public class IntegralEntity {
	public String title;
	public String name;
	public String desc;
	public String keys;

}
