/*
 * Retry-button handler for the city load failure dialog. It reloads city data only when the post
 * activity has a current city.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class PostRetryListener implements DialogInterface.OnClickListener {
    final PostMessageHandler handler;

    PostRetryListener(PostMessageHandler handler) {
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (handler.activity.currentCity != null)
            handler.activity.loadCityData();
    }
}
