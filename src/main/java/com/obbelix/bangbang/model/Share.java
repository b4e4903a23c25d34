/*
 * Holds one shared post: author nickname and avatar, subject, text, image, type, counters, like
 * state and creation time. Most fields have both a getter and a setter, but question, aid, text
 * and fid have only getters, so their values arrive without going through this class's own
 * methods.
 */
package com.obbelix.bangbang.model;

public class Share extends BBObject {
	private static final long serialVersionUID = 157927365332579702L;
	private String sid;
	private String nickName;
	private String avatar;
	private String question;
	private String aid;
	private String subject;
	private String text;
	private String img;
	private int type;
	private int commentCount;
	private long createTime;
	/**
	 * isLiked is an int flag rather than a boolean, and likedCount and commentCount are plain
	 * counts that the setters overwrite without any check.
	 */
	private int isLiked;
	private int likedCount;
	private String fid;

	public void setLikedCount(int likedCount) {
		this.likedCount = likedCount;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFid() {
		return fid;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSid() {
		return sid;
	}

	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getText() {
		return text;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSubject() {
		return subject;
	}

	public int getLikedCount() {
		return likedCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getImg() {
		return img;
	}

	public int getType() {
		return type;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getIsLiked() {
		return isLiked;
	}

	public String getAid() {
		return aid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public String getQuestion() {
		return question;
	}
}
