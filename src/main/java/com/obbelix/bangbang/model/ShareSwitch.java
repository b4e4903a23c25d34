package com.obbelix.bangbang.model;

/**
 * Server settings of third-party sharing: which platforms are on, their texts and rewards.
 */
public class ShareSwitch extends BBObject {

    private static final long serialVersionUID = 2679988727246164961L;

    private int qqOnline;

    private int wxOnline;

    private int sinaWeiboOnline;

    private String sinaWeiboContent;

    private int wechatTimelineOnline;

    private String wechatTimelineContent;

    private String qqText;

    private String wxText;

    private String shareUrl;

    private int qzoneRewardStatus;

    private int timelineRewardStatus;

    public int getQqOnline() {
        return qqOnline;
    }

    public int getWxOnline() {
        return wxOnline;
    }

    public int getSinaWeiboOnline() {
        return sinaWeiboOnline;
    }

    public String getSinaWeiboContent() {
        return sinaWeiboContent;
    }

    public int getWechatTimelineOnline() {
        return wechatTimelineOnline;
    }

    public String getWechatTimelineContent() {
        return wechatTimelineContent;
    }

    public String getQqText() {
        return qqText;
    }

    public String getWxText() {
        return wxText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getQzoneRewardStatus() {
        return qzoneRewardStatus;
    }

    public int getTimelineRewardStatus() {
        return timelineRewardStatus;
    }
}
