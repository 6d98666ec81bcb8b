/*
 * Handles the confirm button of the forced-update dialog. It opens the URL from the UpdateInfo
 * cached under 'gJUpdateInfo' with a VIEW intent, closes the activity, and marks the credit and
 * RSS alerts as shown. When crash reporting is enabled it first passes a label to a_2.a, and it
 * always writes debug and info logs.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.lib.util.Analytics;
import com.umeng.a.a_2;

final class ForcedUpdateAgreeListener implements DialogInterface.OnClickListener {
    final AppUpdateCheckCallback owner;

    ForcedUpdateAgreeListener(AppUpdateCheckCallback paramAppUpdateCheckCallback) {
      this.owner = paramAppUpdateCheckCallback;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
      if (GJApplication.crashReportingEnabled)
        a_2.a(this.owner.activity, "AgreedToObligedforciblyUpdate");
      Analytics.logDebug("Agreed to obligedforcibly update");
      Analytics.logInfo("Agreed to obligedforcibly update");
      try {
        // Any exception, such as a missing cache entry or URL, is caught below and shows the
        // failure toast instead of crashing.
        UpdateInfo localUpdateInfo = (UpdateInfo) AppDataHelper.getCache("gJUpdateInfo", false);
        Uri localUri = Uri.parse(localUpdateInfo.getUrl());
        Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
        this.owner.activity.startActivity(localIntent);
        // finish() runs only after startActivity has succeeded; on failure the activity stays open
        // with the toast.
        this.owner.activity.finish();
        DataCore.markCreditAlertShown(this.owner.activity, true);
        DataCore.markRssAlertShown(this.owner.activity, true);
      } catch (Exception localException) {
        this.owner.activity.toast("更新失败");
      }
    }
}
