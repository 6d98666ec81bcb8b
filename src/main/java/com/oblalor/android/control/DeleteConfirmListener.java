/*
 * Runs the activity's deletion of the selected favorites when the delete dialog is confirmed,
 * whichever button carries this listener.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Confirm of deleting several favorites.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FavoriteActivity activity;

    DeleteConfirmListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deleteSelected();
    }
}
