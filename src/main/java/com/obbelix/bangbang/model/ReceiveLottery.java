package com.obbelix.bangbang.model;

/**
 * 领取的奖品：标题和说明
 */
public class ReceiveLottery extends BBObject {

	private static final long serialVersionUID = 6302591937746048150L;

	private String title;

	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
