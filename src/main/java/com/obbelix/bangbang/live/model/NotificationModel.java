/*
 * Notification with a code, a message and an order number; unlike BaseModel, its code defaults to
 * 0 and there is no success check.
 */
package com.obbelix.bangbang.live.model;

import java.io.Serializable;

public class NotificationModel implements Serializable {

    private static final long serialVersionUID = 7745761791021690394L;

    private int code;

    private String msg;

    private String orderNo;

    public int getCode() {
        return code;
    }
}
