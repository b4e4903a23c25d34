/*
 * Cancellation notice giving the order, a reason code, and new and old subject and grade values;
 * getReasonText turns the reason into text for the user.
 */
package com.obbelix.bangbang.live.model;

import java.io.Serializable;

public class TcCancelOrderNotifyModel implements Serializable {

  private static final long serialVersionUID = 2705125951267376569L;

  public static final int ERROR_SUBJECT = 1; // 科目不一致
  public static final int ERROR_GRADE = 2; // 年级不一致
  public static final int TC_EXCEPTION = 3; // 老师异常
  public static final int ERROR_COURSE = 4;

  private String orderNo;
  private int reason;

  private int newSubject;
  private int newGrade;

  private int oldSubject;
  private int oldGrade;

  /**
   * Only reasons 1 and 2 get their own text (subject not supported, wrong grade); 3, 4, 0 and any
   * other code fall to the plain "teacher cancelled" text, so the result is never null.
   */
  public String getReasonText() {
    String ret = null;
    switch (reason) {
    case ERROR_SUBJECT:
      ret = "额，还不支持该科目";
      break;
    case ERROR_GRADE:
      ret = "年级错误，老师已取消答疑";
      break;
    default:
      ret = "老师已取消答疑";
      break;
    }
    return ret;
  }

  public int getReason() {
    return reason;
  }

}
