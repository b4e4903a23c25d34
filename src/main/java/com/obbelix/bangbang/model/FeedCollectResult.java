package com.obbelix.bangbang.model;

/**
 * Reply to a collect request: the id and time the server gave the new favourite. The feed id is
 * not in the reply; the caller sets it.
 */
public class FeedCollectResult extends BBObject {
    private static final long serialVersionUID = -2421093720165094632L;

    private String favId;
    private long createTime;
    private String feedId;

    public String getFavId() {
        return favId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
