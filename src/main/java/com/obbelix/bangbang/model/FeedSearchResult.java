package com.obbelix.bangbang.model;

import java.util.List;

/**
 * Reply to a question search upload: the feed with the questions found.
 */
public class FeedSearchResult extends FeedDetail {

    private static final long serialVersionUID = 1972566626461232627L;

    private List<FeedAnswer> questions;

    public List<FeedAnswer> getQuestions() {
        return questions;
    }
}
