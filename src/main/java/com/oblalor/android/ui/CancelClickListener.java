/*
 * Closes the tag selection dialog when the dialog's left text button, labelled cancel, is clicked.
 */
package com.oblalor.android.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final TagSelectDialog owner;

    CancelClickListener(TagSelectDialog tagSelectDialog) {
        this.owner = tagSelectDialog;
    }

    @Override
    public final void onClick(View view) {
        owner.dialog.dismiss();
    }
}
