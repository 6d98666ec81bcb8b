/*
 * Runs the report screen's UI steps from messages. what 3 with arg1 0 shows a cancelable progress
 * dialog; what 3 with any other arg1 closes it, hides the keyboard and finishes the activity; what
 * 4 stores arg1 as errorCode and shows the network error dialog. Other what values are ignored,
 * and nothing runs once the activity is finishing.
 */
package com.oblalor.android.control;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.broker.R;

final class ReportMessageHandler extends Handler {
    final ReportActivity activity;

    ReportMessageHandler(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            switch (msg.what) {
                case 3:
                    if (msg.arg1 == 0) {
                        // The dialog is built once and reused; its cancel listener is attached
                        // only when built.
                        if (activity.progressDialog == null) {
                            activity.progressDialog = ProgressDialog.show(activity, "",
                                    activity.getString(R.string.posting), true);
                            activity.progressDialog.setCancelable(true);
                            activity.progressDialog.setOnCancelListener(new ReportDismissCancelListener(this));
                        }
                        activity.progressDialog.show();
                    } else {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                            // Cleared after dismissing so a later arg1 0 builds a fresh dialog.
                            activity.progressDialog = null;
                        }
                        ReportActivity.hideSoftInput(activity);
                        activity.finish();
                    }
                    break;
                case 4:
                    // errorCode is stored before the error dialog is shown.
                    activity.errorCode = msg.arg1;
                    ReportActivity.showNetworkErrorDialog(activity);
                    break;
            }
        }
    }
}
