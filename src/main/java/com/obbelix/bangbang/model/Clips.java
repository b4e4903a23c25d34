package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 待提交到服务器的一条段落摘抄
 */
public class Clips implements Serializable {

    private static final long serialVersionUID = -3346101834370915412L;

    private String essayId;

    private String essayTitle;

    private String content;

    /**
     * 段落位置，从0开始
     */
    private int paragraph;

    private long createTime;

    public String getEssayId() {
        return essayId;
    }

    public String getEssayTitle() {
        return essayTitle;
    }

    public String getContent() {
        return content;
    }

    public int getParagraph() {
        return paragraph;
    }

    public long getCreateTime() {
        return createTime;
    }
}
