/*
 * Turns the report request's completion into messages for uiHandler. A nonzero state posts message
 * 4 with the state as arg1; state 0 logs feedback, shows a thanks toast and posts message 3 with
 * arg1 1.
 */
package com.oblalor.android.control;

import android.os.Message;

import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

final class ReportHttpCallback implements HttpCompleteListener {
    final ReportActivity activity;

    ReportHttpCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry response) {
        // Nothing is done once the activity is finishing or while isSubmitting is true.
        if (!activity.isFinishing() && !activity.isSubmitting) {
            if (response.state != 0) {
                // Sending through uiHandler runs the dialog and finish steps in
                // ReportMessageHandler on that handler's thread.
                Message msg = activity.uiHandler.obtainMessage(4);
                msg.arg1 = response.state;
                activity.uiHandler.sendMessage(msg);
                return;
            }
            ReportActivity.logFeedback(activity);
            DataCore.showToast(activity.appContext, activity.getString(R.string.postContent_thanks_for_vote));
            Message msg = activity.uiHandler.obtainMessage(3);
            // arg1 1 makes the handler close the progress dialog and finish; arg1 0 would show the
            // dialog.
            msg.arg1 = 1;
            activity.uiHandler.sendMessage(msg);
        }
    }
}
