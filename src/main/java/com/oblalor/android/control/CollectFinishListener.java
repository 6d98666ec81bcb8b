/*
 * Finishes the CollectActivity reached through its CollectHandler; CollectHandler passes it as the
 * second listener of the sync-failure dialog.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class CollectFinishListener implements DialogInterface.OnClickListener {
    CollectFinishListener(CollectHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        handler.activity.finish();
    }

    final CollectHandler handler;
}
