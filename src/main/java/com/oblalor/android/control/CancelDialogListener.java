/*
 * Closes the activity held by a SubCategoryResponseHandler when its dialog button is pressed,
 * whichever dialog or button fired it.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    CancelDialogListener(SubCategoryResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        callback.activity.finish();
    }

    final SubCategoryResponseHandler callback;
}
