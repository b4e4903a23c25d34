package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 练习的一个章节
 */
public class Section implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * 章节名，序号和标题以空格分开，如 "第1章 集合"
	 */
	private String name;

	private int subjectId;

	private int termId;

	/**
	 * 教材id
	 */
	private String materialId;

	/**
	 * 本章节获得的星星总数
	 */
	private int starCount;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public int getTermId() {
		return termId;
	}

	public String getMaterialId() {
		return materialId;
	}

	public int getStarCount() {
		return starCount;
	}
}
