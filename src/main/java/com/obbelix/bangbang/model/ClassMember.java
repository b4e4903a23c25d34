package com.obbelix.bangbang.model;

import java.util.List;

/**
 * 班级成员：人数和头像
 */
public class ClassMember extends BBObject {
    private static final long serialVersionUID = -1940263386707312258L;

    private int memberCount;
    private List<AvatarBean> members;

    public int getMemberCount() {
        return memberCount;
    }

    public List<AvatarBean> getMembers() {
        return members;
    }
}
