package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 知识点
 */
public class KnowledgePointBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}
}
