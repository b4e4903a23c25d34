package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 学校。type: "3" 小学, "1" 初中, "2" 高中
 */
public class School implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String type;

	/**
	 * 学校名的拼音（大写），列表按它排序并按首字母分组；本地填写
	 */
	private String sortLetters;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
