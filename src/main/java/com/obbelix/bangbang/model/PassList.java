package com.obbelix.bangbang.model;

import java.util.List;

/**
 * 一节的关卡列表
 */
public class PassList extends BBObject {
	private static final long serialVersionUID = 1L;

	private List<ExercisePass> passList;

	public List<ExercisePass> getPassList() {
		return passList;
	}
}
