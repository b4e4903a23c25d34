/*
 * Common base of the response objects: a message, a status code, a success check and a JSON-style
 * toString.
 */
package com.obbelix.bangbang.model;

import com.obbelix.bangbang.image.GsonHelper;

import java.io.Serializable;

public class BBObject implements Serializable {

  private static final long serialVersionUID = -7007529319848861177L;
  protected String msg = "";
  protected int statusCode;

  public int getStatusCode() {
    return statusCode;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * statusCode starts at 0, so an object never given a code counts as success, unlike BaseModel's
   * -1 default.
   */
  public boolean isSuccess() {
    return statusCode == 0;
  }

  @Override
  public String toString() {
    // Object's default text is the fallback if toJson throws; the stack trace is printed and the
    // method still returns normally.
    String result = super.toString();
    try {
      result = GsonHelper.getInstance().toJson(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

}
