/*
 * Read-only holder of an order number and an integer id, on top of BaseModel's result code and
 * error message.
 */
package com.obbelix.bangbang.live.model;

public class AssignOrderNotifyModel extends BaseModel {

  private static final long serialVersionUID = -7986803220048820934L;

  private int tcId;
  private String tcName;
  private String orderNo;

  public String getOrderNo() {
    return orderNo;
  }

  public int getTcId() {
    return tcId;
  }

}
