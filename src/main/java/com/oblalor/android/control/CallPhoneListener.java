/*
 * Dialog button handler that, whatever button is reported, asks the pay explanation screen to dial
 * its fixed service number through PayExplainActivity's static call helper.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class CallPhoneListener implements DialogInterface.OnClickListener {
    final PayExplainActivity activity;

    CallPhoneListener(PayExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        PayExplainActivity.callPhone(activity, "010-12345678");
    }
}
