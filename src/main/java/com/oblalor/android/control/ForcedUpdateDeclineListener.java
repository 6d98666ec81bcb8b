/*
 * Handles the decline button of the forced-update dialog by closing the activity, so the app
 * cannot be used further from here; a_2.a is called first only when crashReportingEnabled is set.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.GJApplication;
import com.umeng.a.a_2;

final class ForcedUpdateDeclineListener implements DialogInterface.OnClickListener {
    final AppUpdateCheckCallback owner;

    ForcedUpdateDeclineListener(AppUpdateCheckCallback paramAppUpdateCheckCallback) {
      this.owner = paramAppUpdateCheckCallback;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
      if (GJApplication.crashReportingEnabled)
      a_2.a(this.owner.activity, "DoNotForciblyUpdate");
      this.owner.activity.finish();
    }
}
