/*
 * Exchange history row of string fields, with two label arrays whose entry at index 0 is empty in
 * both, as is statusName[3].
 */
package com.galnerel.lockscreen.model;

public class MoneyExchangeHistoryEntity {
	public String id;
	public String account;
	public String price;
	public String create_at;
	public String status;
	public String type;
	public String[] typeName = new String[] { "", "支付宝", "Q币", "话费" };
	public String[] statusName = new String[] { "", "待审核", "已到帐", "", "待付款", "未实名" };
	
}
