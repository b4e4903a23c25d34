/*
 * Describes one share entry shown in the app: its icon resource, type and display title; the
 * title, text, link and thumbnail to share; an online flag; and an apply state with its text. The
 * constructor fixes the identifying fields and the share fields. Remark, apply status, apply text,
 * share content and the online flag can be changed later through setters. Being Serializable, a
 * whole entry can be passed between components.
 */
package com.obbelix.bangbang.share.model;

import java.io.Serializable;

/**
 * 系统中展示分享的信息
 */
public class ShareItem implements Serializable {

    /**
     * The fixed serial version keeps serialized entries readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2033175321804729793L;

    /**
     * These are the apply states of an entry; applyStatus starts out null, not NO, until
     * setApplyStatus is called.
     */
    public enum ApplyStatus {
        NO, SHAREED, APPLYED, FINISH
    }

    private int iconId;
    private int type;
    private String title;
    private String remark;
    private ApplyStatus applyStatus;
    private String shareTitle;//分享标题
    private String shareContent;
    private String shareURL;//链接
    private String shareImg;//缩略图
    private String applyText;
    private int onLine;

    /**
     * Type comes before iconId in the parameter list; remark, applyStatus and applyText start as
     * null.
     */
    public ShareItem(int type, int iconId, String title, String shareTitle, String shareContent, String shareURL, String shareImg, int onLine) {
        this.type = type;
        this.iconId = iconId;
        this.title = title;
        this.shareURL = shareURL;
        this.shareImg = shareImg;
        this.onLine = onLine;
        this.shareTitle = shareTitle;//分享标题
        this.shareContent = shareContent;
    }

    public int getIconId() {
        return iconId;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    public void setApplyStatus(ApplyStatus applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setApplyText(String applyText) {
        this.applyText = applyText;
    }

    public int getType() {
        return type;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public ApplyStatus getApplyStatus() {
        return applyStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShareURL() {
        return shareURL;
    }

    public String getApplyText() {
        return applyText;
    }

    public String getShareImg() {
        return shareImg;
    }

    public int getOnLine() {
        return onLine;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

}
