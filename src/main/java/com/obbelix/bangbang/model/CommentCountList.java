package com.obbelix.bangbang.model;

import java.util.List;

public class CommentCountList extends BBObject {
    private static final long serialVersionUID = -5166426807316575470L;

    private List<CommentCount> list;

    public List<CommentCount> getList() {
        return list;
    }
}
