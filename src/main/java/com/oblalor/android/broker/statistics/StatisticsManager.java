/*
 * Eagerly created singleton holding one int state, written under the instance lock.
 */
package com.oblalor.android.broker.statistics;

/**
 * 统计状态：1表示主界面已打开
 */
public final class StatisticsManager {
    private static final StatisticsManager instance = new StatisticsManager();

    private int state;

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return instance;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }
}
