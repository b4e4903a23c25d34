/*
 * Holds a user's free days, voucher count, score count and further counters and goods numbers;
 * every value is read through getters, and isOverflow and monthGoodsNo have no getter at all.
 */
package com.obbelix.bangbang.model;

public class ScoreAndSecBean extends BBObject {

	private static final long serialVersionUID = -3752132125900113210L;

	/**
	 * 免费天数
	 */
	private int freeDays;

	/**
	 * 代金券数量
	 */
	private int ticketNum;

	/**
	 * 积分数量
	 */
	private int scoreNum;

	private int secNum;

	private int isOverflow;

	private int monthGoodsNo;

	private int monthTimeLimit;

	private int nextMonthGoodsNo;

	public int getFreeDays() {
		return freeDays;
	}

	public int getTicketNum() {
		return ticketNum;
	}

	public int getScoreNum() {
		return scoreNum;
	}

	public int getSecNum() {
		return secNum;
	}

	public int getMonthTimeLimit() {
		return monthTimeLimit;
	}

	public int getNextMonthGoodsNo() {
		return nextMonthGoodsNo;
	}

}
