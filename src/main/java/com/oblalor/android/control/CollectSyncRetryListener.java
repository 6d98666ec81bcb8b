/*
 * When the retry choice of the failed-sync dialog is pressed, calls ensureLoginAndLoad on the
 * CollectActivity held by CollectHandler.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class CollectSyncRetryListener implements DialogInterface.OnClickListener {
    CollectSyncRetryListener(CollectHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        handler.activity.ensureLoginAndLoad();
    }

    final CollectHandler handler;
}
