/*
 * Base for repeated work. A subclass fixes its interval once in the constructor and implements
 * execute.
 */
package com.obbelix.bangbang.service;

/**
 * 周期性任务基类.
 */
public abstract class PeriodicTask {
    /**
     * 周期间隔
     */
    private int intervalMillis;

    public PeriodicTask(int interval) {
        this.intervalMillis = interval;
    }

    public int getInterval() {
        return intervalMillis;
    }

    public abstract boolean execute(boolean runNow);
}
