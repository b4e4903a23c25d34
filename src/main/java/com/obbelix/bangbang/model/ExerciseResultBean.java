package com.obbelix.bangbang.model;

/**
 * 提交答案的结果
 */
public class ExerciseResultBean extends BBObject {
	private static final long serialVersionUID = 1L;

	/**
	 * 得分 0~100
	 */
	private int score;

	/**
	 * 本关获得的星星数 0~3
	 */
	private int starCount;

	public int getScore() {
		return score;
	}

	public int getStarCount() {
		return starCount;
	}
}
