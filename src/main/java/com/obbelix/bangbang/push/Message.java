package com.obbelix.bangbang.push;

import com.obbelix.bangbang.model.BBObject;

/**
 * A pushed notice. status 0 is unread, 1 read; createTime is in seconds.
 */
public class Message extends BBObject {

    private static final long serialVersionUID = 4182610736580290315L;

    private String noticeId;

    private String title;

    private String content;

    private int status;

    private long createTime;

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }
}
