package com.obbelix.bangbang.model;

/**
 * Reply to a live-order image upload: the image url.
 */
public class LiveImgUploadResult extends BBObject {

    private static final long serialVersionUID = 2792125545387321402L;

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
