package com.obbelix.bangbang.model;

import java.util.List;

/**
 * One page of the user's favourites and the domain their content refers to.
 */
public class FeedCollectList extends BBObject {

    private static final long serialVersionUID = 8513248158969515896L;

    private List<FeedCollect> collects;

    private String domain;

    public List<FeedCollect> getCollects() {
        return collects;
    }

    public String getDomain() {
        return domain;
    }
}
