package com.obbelix.bangbang.model;

import java.util.List;

/**
 * 班级分享列表的一页
 */
public class ShareList extends BBObject {
    private static final long serialVersionUID = 2291650134447311906L;

    private List<Share> list;

    public List<Share> getList() {
        return list;
    }
}
