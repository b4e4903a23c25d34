package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 阅读或完形填空的文章
 */
public class ArticleBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 文章内容(html)
	 */
	private String content;

	/**
	 * 全文解析(html)
	 */
	private String analysis;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnalysis() {
		return analysis;
	}
}
