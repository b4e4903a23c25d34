package com.obbelix.bangbang.model;

/**
 * 签到配置：签到按钮的图标和两种状态下的标题，以及签到后是否打开活动页
 */
public class SignConfig extends BBObject {

	private static final long serialVersionUID = 4087365215493381215L;

	/**
	 * 签到图标
	 */
	private String iconUrl;

	/**
	 * 已签到时的标题
	 */
	private String signedTitle = "已签到";

	/**
	 * 未签到时的标题
	 */
	private String unsignedTitle = "签到";

	/**
	 * 签到后是否总是打开活动页
	 */
	private boolean showActivityPage;

	public String getIconUrl() {
		return iconUrl;
	}

	public String getSignedTitle() {
		return signedTitle;
	}

	public String getUnsignedTitle() {
		return unsignedTitle;
	}

	public boolean isShowActivityPage() {
		return showActivityPage;
	}
}
