/*
 * On the dialog button, logs a "feedback" analytics event carrying the report's categoryId and
 * postId; nothing else happens.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.lib.util.Analytics;

import java.util.HashMap;

final class ReportFeedbackClickListener implements DialogInterface.OnClickListener {
    final ReportActivity activity;

    ReportFeedbackClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The raw map holds the two ids under the keys "categoryId" and "postId".
        HashMap params = new HashMap();
        params.put("categoryId", activity.categoryId);
        params.put("postId", activity.postId);
        Analytics.trackEvent(activity, "feedback", params);
    }
}
