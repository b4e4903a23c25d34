package com.obbelix.bangbang.model;

/**
 * 密码校验结果：checkResult 为 1 表示密码正确
 */
public class CheckPassword extends BBObject {

	private static final long serialVersionUID = 1L;

	private int checkResult;

	public int getCheckResult() {
		return checkResult;
	}
}
