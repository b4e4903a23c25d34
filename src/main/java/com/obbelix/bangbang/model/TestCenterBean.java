package com.obbelix.bangbang.model;

/**
 * 收藏的考点。学科加考点名标识一个考点（本地表的 CENTER_ID 就是考点名），内容是它的HTML讲解。
 */
public class TestCenterBean extends BBObject {
    private static final long serialVersionUID = 6150318427005436541L;

    private String subject;
    private String pointName;
    private String content;
    private String contentType;
    /**
     * 收藏时间，秒
     */
    private long timestamp;
    private boolean highlight;
    private boolean important;

    public String getCenterId() {
        return pointName;
    }

    public String getSubject() {
        return subject;
    }

    public String getPointName() {
        return pointName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The list groups by month on this: the collect time, in seconds.
     */
    public long getCreateTime() {
        return timestamp;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isImportant() {
        return important;
    }
}
