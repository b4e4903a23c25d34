/*
 * Response that pairs an order number with a teacher id; it has no accessors here.
 */
package com.obbelix.bangbang.live.model;

public class TeacherGrabModel extends BaseModel {

  private static final long serialVersionUID = 3118831419960222330L;
  private String orderNo;
  private int teacherId;

}
