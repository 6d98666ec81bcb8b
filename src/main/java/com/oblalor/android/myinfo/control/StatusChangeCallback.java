/*
 * Reports to MemberCenterActivity only through its handler: message 2 with arg1 1 first, then 4387
 * for state 0 or message 1 carrying the request state.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

/** Result of opening or closing a post from the list: success reloads the list, failure shows the error. */
final class StatusChangeCallback implements HttpCompleteListener {
    final MemberCenterActivity activity;

    StatusChangeCallback(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry requestEntry) {
        // Results that arrive after finish or destroy, or with no entry, send nothing.
        if (activity.finished || requestEntry == null) {
            return;
        }
        Message dismiss = new Message();
        dismiss.what = 2;
        dismiss.arg1 = 1;
        activity.handler.sendMessage(dismiss);
        if (requestEntry.state == 0) {
            activity.handler.sendEmptyMessage(4387);
        } else {
            // dialogAction 0 is set before the error message goes out, so confirming that dialog
            // reloads the current tab.
            MemberCenterActivity.setLoadState(activity, 0);
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = requestEntry.state;
            activity.handler.sendMessage(msg);
        }
    }
}
