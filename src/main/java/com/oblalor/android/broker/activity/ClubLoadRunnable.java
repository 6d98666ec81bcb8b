/*
 * Calls requestClubEvents on whatever thread runs it, and holds nothing but the activity
 * reference.
 */
package com.oblalor.android.broker.activity;

/**
 * 请求活动列表
 */
final class ClubLoadRunnable implements Runnable {
    final BrokerClubActivity activity;

    ClubLoadRunnable(BrokerClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestClubEvents();
    }
}
