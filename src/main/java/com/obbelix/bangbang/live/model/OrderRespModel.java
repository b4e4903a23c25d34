/*
 * Order response that exposes the order number alongside BaseModel's result code.
 */
package com.obbelix.bangbang.live.model;

public class OrderRespModel extends BaseModel {

  private static final long serialVersionUID = 6909576783620829165L;

  private String orderNo;

  public String getOrderNo() {
    return orderNo;
  }

}
