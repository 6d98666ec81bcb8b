/*
 * Replaces the contents of the activity's noRefreshList and refreshedList with the two given
 * vectors, and records their sizes as selectedCountIndex and selectedIntervalIndex. It then
 * redraws through updateTimeViews.
 */
package com.oblalor.android.control;

import java.util.Vector;

final class PrecontractTimesUpdateTask implements Runnable {
    final PrecontractTimesResponseHandler outer;
    final Vector primaryTimes;
    final Vector secondaryTimes;

    PrecontractTimesUpdateTask(PrecontractTimesResponseHandler outer, Vector primaryTimes, Vector secondaryTimes) {
        this.outer = outer;
        this.primaryTimes = primaryTimes;
        this.secondaryTimes = secondaryTimes;
    }

    @Override
    public void run() {
        // Both lists are cleared even when a vector is null. An index is updated only for a
        // non-null vector and keeps its old value otherwise.
        outer.activity.noRefreshList.removeAllElements();
        outer.activity.refreshedList.removeAllElements();
        if (primaryTimes != null) {
            outer.activity.noRefreshList.addAll(primaryTimes);
            outer.activity.selectedCountIndex = primaryTimes.size();
        }
        if (secondaryTimes != null) {
            outer.activity.refreshedList.addAll(secondaryTimes);
            outer.activity.selectedIntervalIndex = secondaryTimes.size();
        }
        PrecontractRefreshActivity.updateTimeViews(outer.activity);
    }
}
