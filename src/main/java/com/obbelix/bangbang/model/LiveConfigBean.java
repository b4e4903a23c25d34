/*
 * Live feature configuration on BBObject: flags for open, hint, first-free, banned, first-order
 * and next-order, plus score, balance, available balance and a monthly time limit, all read-only.
 */
package com.obbelix.bangbang.model;

public class LiveConfigBean extends BBObject {
    private static final long serialVersionUID = 1986839981430885678L;
    /**
     * Every field is a primitive, so the getters never return null; unassigned flags read false
     * and counts read 0.
     */
    private boolean isOpen;
    private boolean isHint;
    private boolean isFirstFree;
    private boolean isBanned;
    private int score;
    private int balance;
    /**
     * Held apart from balance, and nothing here ties the two values together.
     */
    private int availableBalance;
    private int monthTimeLimit;
    private boolean isFirstOrder;
    private boolean isOpenNextOrder;

    public boolean isFirstOrder() {
        return isFirstOrder;
    }

    public boolean isOpenNextOrder() {
        return isOpenNextOrder;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isFirstFree() {
        return isFirstFree;
    }

    public int getBalance() {
        return balance;
    }

    public int getScore() {
        return score;
    }

    public int getAvailableBalance() {
        return availableBalance;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public boolean isHint() {
        return isHint;
    }

    public int getMonthTimeLimit() {
        return monthTimeLimit;
    }
}
