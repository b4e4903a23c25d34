package com.obbelix.bangbang.model;

import java.util.List;

/**
 * A live tutoring order as the question history keeps it, built from a LiveFeedResponse.
 */
public class LiveFeed extends BBObject {

    private static final long serialVersionUID = 3186504671328075123L;

    private String orderId;
    private String createTime;
    private List<String> teacherImgList;
    private int status;
    private int reason;
    private String subject;
    private List<LiveImage> liveImageList;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTeacherImgList(List<String> teacherImgList) {
        this.teacherImgList = teacherImgList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setLiveImageList(List<LiveImage> liveImageList) {
        this.liveImageList = liveImageList;
    }
}
