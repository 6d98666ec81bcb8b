/*
 * Confirm button of the toggle dialog: closes the dialog, then passes the activity and the record
 * captured at construction to RssMainActivity.toggleSubscription; the pressed button is not
 * checked.
 */
package com.oblalor.android.rss.control;

import android.content.DialogInterface;

import com.oblalor.android.rss.store.SubscribeRecord;

final class ToggleConfirmListener implements DialogInterface.OnClickListener {

    final RssMainActivity activity;

    final SubscribeRecord subscriber;

    ToggleConfirmListener(final RssMainActivity activity, final SubscribeRecord subscriber) {
        this.activity = activity;
        this.subscriber = subscriber;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        RssMainActivity.toggleSubscription(activity, subscriber);
    }

}
