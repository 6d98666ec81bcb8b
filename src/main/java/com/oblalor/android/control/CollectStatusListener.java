/*
 * On any data-status change, sends message 1122884 so that CollectHandler redraws the favourites
 * adapter; the changed flag is not consulted.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.status.DataStatusListener;

final class CollectStatusListener implements DataStatusListener {

    CollectStatusListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatusChanged(boolean changed) {
        // refresh the list adapter on the handler thread
        activity.handler.sendEmptyMessage(1122884);
    }

    final CollectActivity activity;
}
