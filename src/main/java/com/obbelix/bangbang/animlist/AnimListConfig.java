package com.obbelix.bangbang.animlist;

/**
 * How the rows of an AnimListAdapter come in: each row slides in from the right while fading in,
 * the next one starting itemDelay ms after the one before.
 */
public class AnimListConfig {

    /** Length of one row's animation, in ms. */
    public long duration = 300;

    /** Gap between the starts of two rows appearing together, in ms. */
    public long itemDelay = 60;

    /** Starting offset as a fraction of the row width. */
    public float fromXDelta = 0.3F;
}
