/*
 * Response that holds an order number and a teacher count, without accessors.
 */
package com.obbelix.bangbang.live.model;

public class TeacherPushModel extends BaseModel {
  private String orderNo;
  private int teacherCount;
}
