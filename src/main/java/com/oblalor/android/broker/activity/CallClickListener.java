/*
 * Dialog button handler that reads the main screen's broker phone number when it is clicked,
 * builds a tel: URI from it and starts a direct-call intent with it.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Uri phoneNum = Uri.parse("tel:" + activity.brokerInfo.phone);
        Intent dialIntent = new Intent("android.intent.action.CALL", phoneNum);
        activity.startActivity(dialIntent);
    }

}
