package com.obbelix.bangbang.model;

import java.util.List;

public class LikeCountList extends BBObject {
    private static final long serialVersionUID = 7519932587806651234L;

    private List<LikeCount> list;

    public List<LikeCount> getList() {
        return list;
    }
}
