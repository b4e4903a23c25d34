package com.obbelix.bangbang.model;

/**
 * 求助分享（sid）下的一条评论（aid）。还没发出去的评论存在本地表里，uploading 为 true，
 * uploadStatus 0 表示发送中，1 表示发送失败；image 在发出前是本地图片路径，之后是图片key。
 */
public class Comment extends BBObject {
    private static final long serialVersionUID = 3970573915104524875L;

    private String sid;
    private String aid;
    private String nickname;
    private String avatar;
    private String message;
    private String image;
    private long createTime;
    private int likeCount;
    /**
     * 0 未喜欢，1 已喜欢
     */
    private int likedState;
    private boolean uploading;
    private int uploadStatus;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikedState() {
        return likedState;
    }

    public void setLikedState(int likedState) {
        this.likedState = likedState;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
