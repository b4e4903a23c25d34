/*
 * Login response that holds the user id, along with BaseModel's code and error message.
 */
package com.obbelix.bangbang.live.model;

public class LoginRespModel extends BaseModel {

  private static final long serialVersionUID = -358226570683159418L;
  private int userId;

  public int getUserId() {
    return userId;
  }

}
