package com.obbelix.bangbang.model;

/**
 * Reply to a comment image upload: the image url.
 */
public class ShareCommentUploadResult extends BBObject {

    private static final long serialVersionUID = 5815726450826253551L;

    private String img;

    public String getImg() {
        return img;
    }
}
