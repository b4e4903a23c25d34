package com.obbelix.bangbang.model;

import java.util.List;

/**
 * 练习的章节列表，包含各科目各学期的章节
 */
public class SectionList extends BBObject {
	private static final long serialVersionUID = 1L;

	/**
	 * 章节数
	 */
	private int count;

	private List<Section> sectionList;

	public int getCount() {
		return count;
	}

	public List<Section> getSectionList() {
		return sectionList;
	}
}
