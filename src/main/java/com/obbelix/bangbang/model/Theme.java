package com.obbelix.bangbang.model;

/**
 * One skin theme of the theme list; status and taskId are kept on the device only.
 */
public class Theme extends BBObject {
    private static final long serialVersionUID = -5571907310924181647L;

    public enum ThemeStatus {
        NONE,
        DOWNLOADING,
        DOWNLOADED,
        UPDATE,
        UPDATING,
        APPLYED
    }

    private String id;
    private String name;
    private int version;
    private String downloadUrl;
    private String[] thumbnailUrls;

    private transient ThemeStatus status = ThemeStatus.NONE;
    private transient String taskId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String[] getThumbnailUrls() {
        return thumbnailUrls;
    }

    public ThemeStatus getStatus() {
        return status;
    }

    public void setStatus(ThemeStatus status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
