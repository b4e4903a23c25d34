package com.obbelix.bangbang.model;

import java.util.List;

/**
 * A clipped essay (type 1, paragraph 0) or essay paragraph (type 2, paragraph from 1).
 */
public class Clip extends BBObject {

    private static final long serialVersionUID = 304039163160582141L;

    private String clipId;

    private String essayId;

    private String essayTitle;

    private List<EssayDetailBean.EssayContent> contents;

    private int paragraph;

    private long createTime;

    private int status;

    private int type;

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getEssayId() {
        return essayId;
    }

    public void setEssayId(String essayId) {
        this.essayId = essayId;
    }

    public String getEssayTitle() {
        return essayTitle;
    }

    public void setEssayTitle(String essayTitle) {
        this.essayTitle = essayTitle;
    }

    public List<EssayDetailBean.EssayContent> getContents() {
        return contents;
    }

    public void setContents(List<EssayDetailBean.EssayContent> contents) {
        this.contents = contents;
    }

    public int getParagraph() {
        return paragraph;
    }

    public void setParagraph(int paragraph) {
        this.paragraph = paragraph;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
