package com.obbelix.bangbang.model;

/**
 * An image to show enlarged: its key (url or path) and the point it grows from, as fractions of
 * the screen's width and height.
 */
public class ImageArg {

    private final String imageKey;

    private final float xScale;

    private final float yScale;

    public ImageArg(String imageKey, float xScale, float yScale) {
        this.imageKey = imageKey;
        this.xScale = xScale;
        this.yScale = yScale;
    }

    public String getImageKey() {
        return imageKey;
    }

    public float getXScale() {
        return xScale;
    }

    public float getYScale() {
        return yScale;
    }
}
