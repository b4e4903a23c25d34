package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 作文条目
 */
public class Composition implements Serializable {

    private static final long serialVersionUID = 2804817535934562311L;

    /**
     * 作文id
     */
    private String id;

    /**
     * 标题
     */
    private String title;

    /**
     * 摘要，可含HTML
     */
    private String summary;

    /**
     * 字数
     */
    private int wordCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getWordCount() {
        return wordCount;
    }
}
