/*
 * Retry button of the collect-failed dialog shown by PostContentHandler; it calls
 * submitResumeDelivery again on the handler's activity.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class CollectRetryListener implements DialogInterface.OnClickListener {
    final PostContentHandler handler;

    CollectRetryListener(final PostContentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.submitResumeDelivery();
    }

}
