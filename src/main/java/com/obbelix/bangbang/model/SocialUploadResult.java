package com.obbelix.bangbang.model;

/**
 * Reply to a social share image upload: the new share's id, like count and image url.
 */
public class SocialUploadResult extends BBObject {

    private static final long serialVersionUID = 2230492405178941915L;

    private String sid;

    private int likedCount;

    private String img;

    public String getSid() {
        return sid;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public String getImg() {
        return img;
    }
}
