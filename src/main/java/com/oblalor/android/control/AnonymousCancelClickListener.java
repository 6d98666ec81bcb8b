/*
 * Handles the cancel button of the anonymous-post registration prompt that
 * AnonymousPostPromptRunnable shows: it closes the dialog and records analytics event 577.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class AnonymousCancelClickListener implements DialogInterface.OnClickListener {
    final AnonymousPostPromptRunnable parent;

    AnonymousCancelClickListener(AnonymousPostPromptRunnable paramAnonymousPostPromptRunnable) {
      this.parent = paramAnonymousPostPromptRunnable;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
      // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
      paramDialogInterface.cancel();
      ClientApplication.getAnalyticsTracker().onEvent(577);
    }
}
