/*
 * Holds the result code and error message shared by the live response models, and decides success
 * from the code.
 */
package com.obbelix.bangbang.live.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

  private static final long serialVersionUID = 7980806036380987323L;

  /**
   * Defaults to -1, so a model whose code was never set makes isSuccess return false.
   */
  private int code = -1;
  private String errorMsg;

  // 返回码说明
  private static final int CODE_SUCCESS = 0;
  private static final int CODE_SUCCESS_LOW_BLANCE = 10;

  public int getCode() {
    return code;
  }

  /**
   * Accepts 0 and 10 alike, so code 10 still counts as success; -1 or any other code fails.
   */
  public boolean isSuccess() {
    return code == CODE_SUCCESS || code == CODE_SUCCESS_LOW_BLANCE;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

}
