package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 班级：班级名和已加入的同学人数
 */
public class ClassBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String mateNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMateNum() {
		return mateNum;
	}

	public void setMateNum(String mateNum) {
		this.mateNum = mateNum;
	}
}
