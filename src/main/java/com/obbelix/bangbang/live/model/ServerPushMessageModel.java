/*
 * Pushed message built on BBObject's status code and message, adding an order auto-cancel value
 * and an optional nested reward popup description.
 */
package com.obbelix.bangbang.live.model;

import com.obbelix.bangbang.model.BBObject;

import java.io.Serializable;

public class ServerPushMessageModel extends BBObject {
    /**
     * Non-static inner class, so each instance is tied to an enclosing ServerPushMessageModel;
     * only the four popup fields have getters, and the others stay package-private.
     */
    public class RewardInfo implements Serializable {
        public int getPopupTime() {
            return popupTime;
        }

        public String getPopupTitle() {
            return popupTitle;
        }

        public String getPopupContent() {
            return popupContent;
        }

        public String getPopupButton() {
            return popupButton;
        }

        private static final long serialVersionUID = 6436730388448977460L;
        int available;
        int popupTime;
        String popupTitle;
        String popupContent;
        String popupButton;
        int score;
        int ticketExpire;
    }

    private static final long serialVersionUID = 1195019202023872449L;
    int orderAutoCancel;
    RewardInfo rewardForWait;

    public int getOrderAutoCancel() {
        return orderAutoCancel;
    }

    /**
     * Returns null when no reward was assigned, so check the result before reading the popup
     * fields.
     */
    public RewardInfo getRewardForWait() {
        return rewardForWait;
    }
}
