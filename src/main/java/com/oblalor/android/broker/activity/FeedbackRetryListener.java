/*
 * Retry-button handler for the feedback load failure dialog. It shows the progress layout again
 * and reissues the type-list request with the activity's own typeListCallback.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.api2.ApiRequests;

final class FeedbackRetryListener implements DialogInterface.OnClickListener {
    final FeedbackHttpCallback parent;

    FeedbackRetryListener(FeedbackHttpCallback parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.parent.activity.progressLayout.setVisibility(View.VISIBLE);
        // Reusing typeListCallback routes the new response back through the same success or
        // failure handling as the first attempt.
        ApiRequests.getInstance().requestWithUri(this.parent.activity, "2", null, null, null, this.parent.activity.typeListCallback);
    }
}
