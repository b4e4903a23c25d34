package com.obbelix.bangbang.model;

import com.obbelix.util.TimeUtils;

import java.util.Map;

/**
 * One image upload waiting in UploadService. The task id is the file's key on the upload server;
 * uploadKey is the form that server hands on to the upload url once the file is stored. status is
 * "0" while waiting, "-1" while uploading and "-2" after a failure.
 */
public class UploadImageTask extends BBObject {

    private static final long serialVersionUID = -6036219947245116043L;

    private String uid;

    private String taskId;

    private String imagePath;

    private String uploadUrl;

    private String uploadKey;

    private Map<String, String> params;

    private long createTime;

    private String status = "0";

    private int type;

    public UploadImageTask(String uid, String taskId, String imagePath, String uploadUrl,
            String uploadKey, Map<String, String> params) {
        this.uid = uid;
        this.taskId = taskId;
        this.imagePath = imagePath;
        this.uploadUrl = uploadUrl;
        this.uploadKey = uploadKey;
        this.params = params;
        this.createTime = TimeUtils.currentServerTime();
    }

    public String getUid() {
        return uid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }
}
