/*
 * Plain holder of uid, nickname and score strings.
 */
package com.galnerel.lockscreen.model;

public class MyStudentEntity {
	public String uid;
	public String nickName;
	public String score;
	
}
