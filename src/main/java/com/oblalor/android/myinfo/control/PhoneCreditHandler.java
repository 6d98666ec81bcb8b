package com.oblalor.android.myinfo.control;

import android.os.Handler;
import android.os.Message;

/**
 * Request failures of the phone check, by error code (1 network, 2 server): message 0 for the code
 * request brings the button back, message 1 for the check closes the progress dialog.
 */
final class PhoneCreditHandler extends Handler {
    final PhoneCreditActivity activity;

    PhoneCreditHandler(PhoneCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.destroyed) {
            return;
        }
        if (msg.what == 0) {
            PhoneCreditActivity.showObtainCodeButton(activity);
        } else {
            activity.removeDialog(101);
        }
        PhoneCreditActivity.showRequestError(activity, (Integer) msg.obj);
    }
}
