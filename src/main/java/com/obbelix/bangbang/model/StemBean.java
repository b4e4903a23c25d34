package com.obbelix.bangbang.model;

/**
 * 文字题的题干（live/getStem）
 */
public class StemBean extends BBObject {

    private static final long serialVersionUID = -2890573313428107451L;

    private String imgUrl;
    private String content;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }
}
