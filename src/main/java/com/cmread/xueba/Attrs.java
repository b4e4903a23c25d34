package com.cmread.xueba;

/**
 * Styleable arrays of the views that read their attributes by position. They are the generated
 * R.styleable arrays, so the positions follow res/values/attrs_views.xml.
 */
public final class Attrs {

    public static final class Styleable {
        public static final int[] AnswerListView = R.styleable.AnswerListView;
        public static final int[] PagerSlidingTabStrip = R.styleable.PagerSlidingTabStrip;
    }
}
