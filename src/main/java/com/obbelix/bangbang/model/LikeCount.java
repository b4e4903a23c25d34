package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 一条答案分享（aid）被喜欢的次数
 */
public class LikeCount implements Serializable {
    private static final long serialVersionUID = 1L;

    private String aid;
    private int count;

    public String getAid() {
        return aid;
    }

    public int getCount() {
        return count;
    }
}
