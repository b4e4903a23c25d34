/*
 * Activity entry on BBObject: an id, a title, several image and page URLs, a colour, a description
 * and status fields, with setters and getters for only some of them. Its toString is inherited
 * from BBObject, which passes the whole object to GsonHelper's toJson.
 */
package com.obbelix.bangbang.model;

import java.io.Serializable;

public class ActivityEntry extends BBObject implements Serializable {

    private static final long serialVersionUID = -9096263614754911903L;

    private String actId;

    private String title;

    private String iconUrl;

    private String sideIconUrl;

    private String url;

    private String bgUrl;

    /**
     * Kept as an int flag rather than a boolean, and nothing here restricts its range.
     */
    private int modalView;

    private String titleColor;
    private String desc;
    /**
     * status is text while displayStatus below is an int; they are set separately and nothing
     * keeps them in step.
     */
    private String status;
    private int displayStatus;
    private String h5Url;

    public void setDisplayStatus(int displayStatus) {
        this.displayStatus = displayStatus;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setModalView(int modalView) {
        this.modalView = modalView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public int getDisplayStatus() {
        return displayStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActId() {
        return actId;
    }

    public String getStatus() {
        return status;
    }

    public int getModalView() {
        return modalView;
    }

    public String getTitle() {
        return title;
    }
}
