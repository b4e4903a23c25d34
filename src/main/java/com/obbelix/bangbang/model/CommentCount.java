package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 一条求助分享（sid）的评论数
 */
public class CommentCount implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sid;
    private int count;

    public String getSid() {
        return sid;
    }

    public int getCount() {
        return count;
    }
}
