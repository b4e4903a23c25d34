/*
 * Minimal push envelope made of an integer type and a message string, both package-private and
 * read through getters.
 */
package com.obbelix.bangbang.live.model;

import java.io.Serializable;

public class ServerPushModel implements Serializable {
    private static final long serialVersionUID = -658337900971442276L;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    int type;
    String msg;
}
