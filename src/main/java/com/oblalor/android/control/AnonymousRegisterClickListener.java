/*
 * Handles the register button of the anonymous-post prompt by opening GJLifeRegisterActivity with
 * the anonymous user id attached.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

final class AnonymousRegisterClickListener implements DialogInterface.OnClickListener {
    final AnonymousPostPromptRunnable parent;

    AnonymousRegisterClickListener(AnonymousPostPromptRunnable paramAnonymousPostPromptRunnable) {
      this.parent = paramAnonymousPostPromptRunnable;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
      Intent localIntent = new Intent(this.parent.owner.activity, GJLifeRegisterActivity.class);
      // The numeric id is concatenated into a String, so the receiver must read the extra as a
      // string; for example, 42 arrives as "42".
      localIntent.putExtra("userid", "" + this.parent.updateInfo.getAnonymousUserId());
      this.parent.owner.activity.startActivity(localIntent);
    }
}
