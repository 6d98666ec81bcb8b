/*
 * Retry choice of the error dialog shown by SubCategoryResponseHandler; pressing it calls
 * requestCategoryInfo on the activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

    RetryDialogListener(SubCategoryResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        callback.activity.requestCategoryInfo();
    }

    final SubCategoryResponseHandler callback;
}
