/*
 * Serializable bean carrying one share's text, title, image URL, link, channel, an actId string
 * and a source type, each read and written through its own getter and setter. No constructor is
 * declared, so the strings start null and channel and srcType start at 0 until set.
 */
package com.obbelix.bangbang.share.model;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareModel implements Serializable {

    /**
     * The fixed serial version keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -6886536426247798268L;

    private String content;

    private String title;

    private String imgUrl;

    private String shareUrl;

    private int channel;

    private String actId;

    private int srcType;

    public String getTitle() {
        return title;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getChannel() {
        return channel;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActId() {
        return this.actId;
    }

    public int getSrcType() {
        return this.srcType;
    }
}
