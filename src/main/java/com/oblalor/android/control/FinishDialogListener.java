/*
 * Second listener of the retry dialog that SubCategoryResponseHandler shows for certain error
 * messages; pressing it finishes the subcategory activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

    FinishDialogListener(SubCategoryResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        callback.activity.finish();
    }

    final SubCategoryResponseHandler callback;
}
