package com.obbelix.bangbang.model;

/**
 * 分享奖励状态：0未分享，1已分享未领取，2已领取，3活动已结束
 */
public class ShareStatus extends BBObject {
    private static final long serialVersionUID = 2786017265310484325L;

    private int sinaWeiboStatus;

    private int wechatTimelineStatus;

    public int getSinaWeiboStatus() {
        return sinaWeiboStatus;
    }

    public int getWechatTimelineStatus() {
        return wechatTimelineStatus;
    }
}
