/*
 * Handles declining the optional update dialog: records event 4, calls a_2.a when crash reporting
 * is enabled, and writes debug and info logs. No other state is changed here, so the app carries
 * on with the installed version.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Analytics;
import com.umeng.a.a_2;

final class UpdateDeclineListener implements DialogInterface.OnClickListener {
    final GJLifeActivity activity;

    UpdateDeclineListener(GJLifeActivity act) {
      this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
      ClientApplication.getAnalyticsTracker().onEvent(4);
      if (GJApplication.crashReportingEnabled)
        a_2.a(activity, "DoNotUpdate");
      Analytics.logDebug("Do not update");
      Analytics.logInfo("Do not update");
    }
}
