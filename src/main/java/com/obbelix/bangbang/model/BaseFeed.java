package com.obbelix.bangbang.model;

/**
 * Base of the feeds shown in the question history. feedId is the local id (the upload task's id
 * until the server gives one), fid the server's id, createTime the time in seconds.
 */
public abstract class BaseFeed extends BBObject {

    private static final long serialVersionUID = -3129554237405566012L;

    private String fid;

    private String feedId;

    private String createTime;

    private String userId;

    protected String subject;

    public String getFid() {
        return fid;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubject() {
        return subject;
    }

    public abstract String getImageUrl();

    public abstract String getStatsText();

    public abstract String getSubjectName();

    public abstract int getSubjectId();
}
