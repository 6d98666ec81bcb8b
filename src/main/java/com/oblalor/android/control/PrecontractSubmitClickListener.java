/*
 * Collects the chosen time slots into pendingList as numbers and posts them with the repeat mode
 * for the current post. A progress dialog is shown just before the request, whose reply goes to
 * activity.stateListener.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.ui.TimeSlot;

import java.util.Vector;

final class PrecontractSubmitClickListener implements View.OnClickListener {
    final PrecontractRefreshActivity activity;

    PrecontractSubmitClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GJApplication.getAnalyticsTracker().trackEvent(793);
        Analytics.onEvent("refresh_bn_submit");

        // Submission is refused only when selectedCountIndex is 0 and no slot is chosen; a nonzero
        // index lets an empty list through.
        if (activity.selectedCountIndex == 0 && (activity.noRefreshList == null || activity.noRefreshList.size() == 0)) {
            activity.toast("请添加预约时间点");
            return;
        }

        // Each time point is sent as hour * 100 + minute
        activity.pendingList.removeAllElements();
        // Example: a slot at 9:05 becomes "905" and one at 14:30 becomes "1430".
        if (activity.noRefreshList != null && activity.noRefreshList.size() != 0) {
            for (TimeSlot timeSlot : (Vector<TimeSlot>) activity.noRefreshList) {
                activity.pendingList.add(String.valueOf(timeSlot.hour * 100 + timeSlot.minute));
            }
        }
        // Already refreshed slots are appended after the new ones, and only when at least one new
        // slot exists.
        if (activity.noRefreshList != null && activity.noRefreshList.size() != 0 && activity.refreshedList != null && activity.refreshedList.size() != 0) {
            for (TimeSlot timeSlot : (Vector<TimeSlot>) activity.refreshedList) {
                activity.pendingList.add(String.valueOf(timeSlot.hour * 100 + timeSlot.minute));
            }
        }

        activity.showProgressDialog("请稍候...");
        ApiRequests.getInstance().requestPostUpdate(activity.stateListener, activity.postId, activity.subcategoryId, 4,
                activity.repeatRefreshMode, activity.pendingList);
    }
}
