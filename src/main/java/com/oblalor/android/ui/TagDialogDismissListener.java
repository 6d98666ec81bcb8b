/*
 * Dismiss listener bound to a TagSelectDialog; its onDismiss takes no action.
 */
package com.oblalor.android.ui;

import android.content.DialogInterface;

final class TagDialogDismissListener implements DialogInterface.OnDismissListener {
    final TagSelectDialog owner;

    TagDialogDismissListener(TagSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
