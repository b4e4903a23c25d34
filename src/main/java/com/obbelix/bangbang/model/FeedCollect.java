/*
 * Question record on BBObject holding question and answer text, subject, image, star count,
 * creation time, several ids, a type, comment image and text, and domain and profile fields. The
 * EncryptedFields annotation names question and answer, and their getters return the values as
 * stored in the object.
 */
package com.obbelix.bangbang.model;

import com.obbelix.annotation.EncryptedFields;

import java.io.Serializable;

/**
 * The fields and asString arrays pair up by position, so question and answer each get true.
 */
@EncryptedFields(fields = {"question",
        "answer"}, asString = {true,
                true})
public class FeedCollect extends BBObject implements Serializable {

  private static final long serialVersionUID = 7822880470580075243L;

  private String question;
  private String answer;
  private String subject;
  private String img;
  // An int with no range check, so any value passed to setStar is kept as is.
  private int star;
  // Held as a long; nothing in this class fixes the time unit.
  private long createTime;
  private String favId;
  private String fid;
  private int type;
  private String aid;
  private String commentImg;
  private String commentText;

  private String domain;
  // sid can be set but not read back through this class; idx, avatar and nickName have no
  // accessors.
  private String sid;
  private String idx;
  private String avatar;
  private String nickName;

  public void setStar(int star) {
    this.star = star;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setFavId(String favId) {
    this.favId = favId;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setFid(String fid) {
    this.fid = fid;
  }

  public int getStar() {
    return star;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public String getFavId() {
    return favId;
  }

  public void setQuestion(String question) {
    this.question = question;
  }

  public String getFid() {
    return fid;
  }

  public void setAnswer(String answer) {
    this.answer = answer;
  }

  public long getCreateTime() {
    return createTime;
  }

  public String getImg() {
    return img;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public int getType() {
    return type;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public String getQuestion() {
    return question;
  }

  public void setAid(String aid) {
    this.aid = aid;
  }

  public void setCommentImg(String commentImg) {
    this.commentImg = commentImg;
  }

  public String getAnswer() {
    return answer;
  }

  public void setCommentText(String commentText) {
    this.commentText = commentText;
  }

  public String getSubject() {
    return subject;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public String getDomain() {
    return domain;
  }

  public String getAid() {
    return aid;
  }

  public String getCommentImg() {
    return commentImg;
  }

  public String getCommentText() {
    return commentText;
  }

}
