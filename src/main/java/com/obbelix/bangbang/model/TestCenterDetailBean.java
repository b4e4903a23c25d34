package com.obbelix.bangbang.model;

/**
 * 考点详情：HTML讲解和它的类型，以及服务器时间（秒）
 */
public class TestCenterDetailBean extends BBObject {
    private static final long serialVersionUID = -3365020843590261147L;

    private String content;
    private String contentType;
    private long timestamp;

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
