package com.obbelix.bangbang.model;

import java.util.List;

/**
 * 一所学校某个年级的班级列表
 */
public class ClassListBean extends BBObject {

	private static final long serialVersionUID = 1L;

	private List<ClassBean> classList;

	public List<ClassBean> getClassList() {
		return classList;
	}
}
