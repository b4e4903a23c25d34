package com.obbelix.bangbang.model;

import com.obbelix.bangbang.share.model.ShareModel;

/**
 * 签到结果：获得的积分、连续签到天数和签到结果页
 */
public class SignInResult extends BBObject {

	private static final long serialVersionUID = -2201795623614770436L;

	/**
	 * 本次签到获得的积分
	 */
	public int score;

	/**
	 * 连续签到天数
	 */
	public int keepCount;

	/**
	 * 签到结果页的标题
	 */
	public String h5Title;

	/**
	 * 签到结果页地址
	 */
	public String h5Url;

	/**
	 * 结果页的分享信息
	 */
	public ShareModel shareInfo;
}
