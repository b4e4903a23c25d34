package com.obbelix.bangbang.model;

import java.util.List;

/**
 * 求助分享：求助的图片和文字，以及同学们的评论
 */
public class ShareSocialDetail extends BBObject {
    private static final long serialVersionUID = -6683624522466853150L;

    private String id;
    private String img;
    private String text;
    private List<Comment> comments;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getText() {
        return text;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
