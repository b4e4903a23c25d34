package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 题目的一个选项
 */
public class AnswerBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 选项下标，从0开始
	 */
	private int index;

	/**
	 * 选项内容(html)
	 */
	private String content;

	/**
	 * 选项的纯文本，完形填空回填到文章中
	 */
	private String text;

	public int getIndex() {
		return index;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getText() {
		return text;
	}
}
