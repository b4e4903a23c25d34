package com.obbelix.bangbang.model;

/**
 * Reply to a favourite image upload: the new favourite's id, star and image url.
 */
public class FavUploadResult extends BBObject {

    private static final long serialVersionUID = 336978965205304080L;

    private String favId;

    private int star;

    private String img;

    public String getFavId() {
        return favId;
    }

    public int getStar() {
        return star;
    }

    public String getImg() {
        return img;
    }
}
