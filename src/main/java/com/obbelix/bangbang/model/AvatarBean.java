package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 班级成员的头像和名字
 */
public class AvatarBean implements Serializable {

  private static final long serialVersionUID = 1L;

  private String name;
  private String avatar;

  public String getName() {
    return name;
  }

  /**
   * The avatar key, turned into a url by ImageUrls.getAvatarUrl.
   */
  public String getAvatar() {
    return avatar;
  }
}
