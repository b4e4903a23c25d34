package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * One pass of a section in the pass grid.
 */
public class ExercisePass implements Serializable {
	private static final long serialVersionUID = 1L;

	private int passId;

	/**
	 * 关卡序号，从1开始
	 */
	private int index;

	/**
	 * 获得的星星数 0~3
	 */
	private int starCount;

	public int getPassId() {
		return passId;
	}

	public int getIndex() {
		return index;
	}

	public int getStarCount() {
		return starCount;
	}

	public void setStarCount(int starCount) {
		this.starCount = starCount;
	}
}
