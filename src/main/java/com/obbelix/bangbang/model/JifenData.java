package com.obbelix.bangbang.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一页积分明细
 */
public class JifenData extends BBObject {
    private static final long serialVersionUID = 7316420651887735093L;

    public List<JifenItem> list;

    /**
     * 一条积分变动：score 为正是获得，为负是兑换；createTime 以秒为单位
     */
    public static class JifenItem implements Serializable {
        private static final long serialVersionUID = -2571604394460934428L;

        private String title;
        private int score;
        private long createTime;

        public String getTitle() {
            return title;
        }

        public int getScore() {
            return score;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
