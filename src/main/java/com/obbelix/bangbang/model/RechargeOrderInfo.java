/*
 * Carries a recharge item's goods type, name, price, secNum and day count, read through getters
 * only and set elsewhere.
 */
package com.obbelix.bangbang.model;

public class RechargeOrderInfo extends BBObject {
	private static final long serialVersionUID = -1941339711150716723L;

	private int goodsType;

	private String goodsName;

	private float goodsPrice;

	private int secNum;

	private int days;

	public int getGoodsType() {
		return goodsType;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public int getSecNum() {
		return secNum;
	}

	public int getDays() {
		return days;
	}

	private int timeLimit;
}
