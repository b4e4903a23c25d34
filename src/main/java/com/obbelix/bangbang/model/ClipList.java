package com.obbelix.bangbang.model;

import java.util.List;

/**
 * One page of the user's clips.
 */
public class ClipList extends BBObject {

    private static final long serialVersionUID = 7510766556892818149L;

    private List<Clip> clips;

    public List<Clip> getClips() {
        return clips;
    }
}
