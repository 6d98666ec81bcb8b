/*
 * Retries a failed favourite deletion by passing the same post map back to deleteFavorites on the
 * CollectHandler's activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import java.util.HashMap;

final class CollectRetryListener implements DialogInterface.OnClickListener {
    CollectRetryListener(CollectHandler handler, HashMap items) {
        this.handler = handler;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        handler.activity.deleteFavorites(items);
    }

    final CollectHandler handler;
    final HashMap items;
}
