package com.obbelix.bangbang.model;

/**
 * New-item counts for the tips on the main screens.
 */
public class TipResult extends BBObject {

    private static final long serialVersionUID = 7260704202378760495L;

    private int feedCount;

    private int shareCount;

    private int commentCount;

    private int likeCount;

    private int replyCount;

    private int followCount;

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getFollowCount() {
        return followCount;
    }
}
