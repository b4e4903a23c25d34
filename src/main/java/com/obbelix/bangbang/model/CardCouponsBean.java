package com.obbelix.bangbang.model;

import java.io.Serializable;
import java.util.List;

/**
 * 卡券列表；时间以秒为单位
 */
public class CardCouponsBean extends BBObject {
    private static final long serialVersionUID = 2276380949517362157L;

    private List<CardCouponBean> cards;

    public List<CardCouponBean> getCards() {
        return cards;
    }

    /**
     * 一张卡券：status 0 可用，1 已使用，2 已过期
     */
    public static class CardCouponBean implements Serializable {
        private static final long serialVersionUID = -8404436375263326904L;

        private String title;
        private String description;
        private int status;
        private long startTime;
        private long endTime;
        /** 课时，秒 */
        private int duration;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getStatus() {
            return status;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getDuration() {
            return duration;
        }
    }
}
