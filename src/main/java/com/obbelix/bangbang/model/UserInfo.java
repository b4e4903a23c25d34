/*
 * Holds the basic user data: uid, nickname, avatar and avatar update flag, grade, class, school,
 * phone number and a feed flag. Each field has a plain getter and setter. The exceptions are uid,
 * which starts as "" rather than null, and getSchoolId, which replaces an empty value with "0".
 */
package com.obbelix.bangbang.model;

import com.obbelix.util.StringUtils;

/**
 * 用户基本信息的类
 */
public class UserInfo extends BBObject {
	private static final long serialVersionUID = -6672164302446516918L;

	/**
	 * 用户的uuid
	 */
	private String uid = "";
	/**
	 * 用户的昵称
	 */
	private String nickName;
	/**
	 * 用户头像
	 */
	private String avatar;
	/**
	 * 头像是否更新: 0|未更新 1|更新
	 */
	private String avatarUpdate;
	/**
	 * grade: 年级ID
	 */
	private String grade;
	/**
	 * 班级ID
	 */
	private String className;
	/**
	 * 学校ID
	 */
	private String schoolId;
	private String schoolName;
	private String phoneNo;
	/**
	 * hasFeed is an int flag that the setter stores as given.
	 */
	private int hasFeed;

	public void setHasFeed(int hasFeed) {
		this.hasFeed = hasFeed;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getHasFeed() {
		return hasFeed;
	}

	public void setAvatarUpdate(String avatarUpdate) {
		this.avatarUpdate = avatarUpdate;
	}

	public String getUid() {
		return uid;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getAvatarUpdate() {
		return avatarUpdate;
	}

	public String getNickName() {
		return nickName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getGrade() {
		return grade;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getClassName() {
		return className;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getSchoolId() {
		// The getter has a side effect: an empty schoolId is written back as "0", so later reads
		// and serialization see "0" rather than null.
		if (StringUtils.isEmpty(schoolId)) {
			schoolId = "0";
		}
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getPhoneNo() {
		return phoneNo;
	}
}
