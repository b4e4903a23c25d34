package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 单选题的解析
 */
public class ResolveBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 解析内容(html)
	 */
	private String content;

	/**
	 * 点评(html)
	 */
	private String comment;

	/**
	 * 解答(html)
	 */
	private String solution;

	/**
	 * 知识点名称，以", "分隔
	 */
	private String knowledgeNames;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public String getKnowledgeNames() {
		return knowledgeNames;
	}

	public void setKnowledgeNames(String knowledgeNames) {
		this.knowledgeNames = knowledgeNames;
	}
}
