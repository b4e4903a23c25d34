package com.obbelix.bangbang.model;

import java.util.List;

/**
 * 一个地区或一次搜索的学校列表
 */
public class SchoolList extends BBObject {

	private static final long serialVersionUID = 1L;

	private List<School> schools;

	public List<School> getSchools() {
		return schools;
	}
}
