/*
 * Begin notice that carries only an order number; it is not a BaseModel, so it has no result code.
 */
package com.obbelix.bangbang.live.model;

import java.io.Serializable;

public class TCBeginNotifyModel implements Serializable {

  private static final long serialVersionUID = -1305377158851406657L;

  private String orderNo;

}
