/*
 * Handles accepting the optional update dialog. It records event 3, calls a_2.a when crash
 * reporting is enabled, writes debug and info logs, and opens the URL of the cached UpdateInfo
 * with a VIEW intent. Unlike the forced-update listener, it leaves the activity open, and it marks
 * the credit and RSS alerts as shown through the base context.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.lib.util.Analytics;
import com.umeng.a.a_2;

final class UpdateAgreeListener implements DialogInterface.OnClickListener {
    final GJLifeActivity activity;

    UpdateAgreeListener(GJLifeActivity act) {
      this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
      ClientApplication.getAnalyticsTracker().onEvent(3);
      if (GJApplication.crashReportingEnabled)
      a_2.a(activity, "AgreedToUpdate");
      Analytics.logDebug("Agreed to update");
      Analytics.logInfo("Agreed to update");
      try {
        // Any exception, such as a missing cache entry or URL, ends in the failure toast; the
        // alert flags are set only after the intent has started.
        UpdateInfo localObject = (UpdateInfo) AppDataHelper.getCache("gJUpdateInfo", false);
        Uri localUri = Uri.parse(localObject.getUrl());
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        this.activity.startActivity(localIntent);
        DataCore.markCreditAlertShown(this.activity.getBaseContext(), true);
        DataCore.markRssAlertShown(this.activity.getBaseContext(), true);
      } catch (Exception localException) {
        this.activity.toast("更新失败");
      }
    }
}
