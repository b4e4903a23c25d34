package com.obbelix.bangbang.model;

import java.io.Serializable;
import java.util.List;

/**
 * State of one pass while it is played, submitted and analysed. It travels between the exercise
 * screens through ClassPropertyCache and saved instance state.
 */
public class PassInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int subjectId;

	public int termId;

	public String materialId;

	public String sectionId;

	public int passId;

	/**
	 * 本节的关卡总数
	 */
	public int passCount;

	/**
	 * 题目类型： 1|单选题 2|阅读理解 3|完形填空
	 */
	public int type;

	public List<QuestBean> questBeans;

	public boolean livable;

	/**
	 * 当前题目的下标
	 */
	public int questIndex = 0;

	/**
	 * elapsedRealtime when answering began; -1 until the first question is shown.
	 */
	public long beginTime = -1;

	public ExerciseResultBean resultBean;
}
