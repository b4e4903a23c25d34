/*
 * Feed item extending BaseFeed. It stores status, status description, image, text and tag values,
 * and implements BaseFeed's display methods by mapping them onto these fields, or onto
 * ContentUtils using the inherited subject field.
 */
package com.obbelix.bangbang.model;

import com.obbelix.bangbang.common.ContentUtils;

public class Feed extends BaseFeed {

    private static final long serialVersionUID = 1555118158659878949L;

    private String stats;
    private String statsDsc;
    private String img;
    private String text;
    private String updateTime;

    private String isWrong;

    /**
     * Defaults to false until setHasUpload is called.
     */
    private boolean hasUpload;

    private String tagId;

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getImageUrl() {
        return getImg();
    }

    /**
     * Returns the description statsDsc, not the raw stats value, so the display text stays null
     * when only stats was set.
     */
    @Override
    public String getStatsText() {
        return getStatsDsc();
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public String getSubjectName() {
        // Passes true as ContentUtils' second argument; the subject field is inherited from
        // BaseFeed.
        return ContentUtils.getSubjectName(subject, true);
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    @Override
    public int getSubjectId() {
        return ContentUtils.getSubjectColor(subject, true);
    }

    public void setStatsDsc(String statsDsc) {
        this.statsDsc = statsDsc;
    }

    public String getImg() {
        return img;
    }

    public String getText() {
        return text;
    }

    public String getTagId() {
        return tagId;
    }

    public String getStats() {
        return stats;
    }

    public String getStatsDsc() {
        return statsDsc;
    }

    public boolean isHasUpload() {
        return hasUpload;
    }
}
