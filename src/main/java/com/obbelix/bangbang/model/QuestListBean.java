package com.obbelix.bangbang.model;

import java.util.List;

/**
 * The quests of one pass. The domain and style apply to every quest.
 */
public class QuestListBean extends BBObject {
	private static final long serialVersionUID = 1L;

	/**
	 * 题库内容路径的域名
	 */
	private String domain;

	/**
	 * 拼接在内容前面的样式
	 */
	private String style;

	private List<QuestBean> questList;

	/**
	 * 是否可以问老师
	 */
	private boolean livable;

	private transient boolean decorated = false;

	/**
	 * The first call gives each quest the domain and style, which rewrites its content in place.
	 */
	public List<QuestBean> getQuestBeans() {
		if (!decorated && questList != null) {
			for (QuestBean quest : questList) {
				quest.setDomainAndStyle(domain, style);
			}
			decorated = true;
		}
		return questList;
	}

	public boolean isLivable() {
		return livable;
	}
}
