/*
 * Holds the content of one share as a plain value object: title, link, text, image URL, optional
 * extra text and bitmap, and a tag. The constructors chain, each longer one delegating to the next
 * shorter one and then setting its own extra field. Only the tag can be changed after
 * construction.
 */
package com.obbelix.bangbang.share.model;

import android.graphics.Bitmap;

/**
 * 分享数据
 */
public class ShareData {

    private String title;
    private String content;
    private String imageUrl;
    private String url;
    private String extraText;
    private Bitmap bitmap;
    private String tag;//标签

    public ShareData() {
    }

    /**
     * The parameter order is title, url, content, imageUrl, which differs from the field order;
     * extraText, bitmap and tag stay null here.
     */
    public ShareData(String title, String url, String content, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public ShareData(String title, String url, String content, String imageUrl, String extraText) {
        this(title, url, content, imageUrl);
        this.extraText = extraText;
    }

    public ShareData(String title, String url, String content, String imageUrl, String extraText, Bitmap bitmap) {
        this(title, url, content, imageUrl, extraText);
        this.bitmap = bitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getTag() {
        return tag;
    }
}
