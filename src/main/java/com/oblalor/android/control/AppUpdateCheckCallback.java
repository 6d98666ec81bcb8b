/*
 * Processes the reply to an application update check made by GJLifeActivity. On success it parses
 * the body into UpdateInfo, stores the captcha and express-query URLs in the 'life-business'
 * preferences and schedules the anonymous-post prompt. It then chooses between the optional update
 * dialog, a forced update dialog and a no-update alert. On a failed request it looks for server
 * code 100 in the body, and if found it opens the unfrozen-account screen and logs out. The silent
 * flag suppresses the progress dialog and the no-update alert, and throttles optional prompts by
 * upgradeInterval.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppUpdateCheckCallback extends HttpResponseHandler {
    final GJLifeActivity activity;
    /**
     * True for background checks, where no progress dialog was shown and optional updates are
     * offered only after the interval has passed.
     */
    final boolean silent;

    AppUpdateCheckCallback(GJLifeActivity paramGJLifeActivity, boolean paramBoolean) {
      this.activity = paramGJLifeActivity;
      this.silent = paramBoolean;
    }

    @Override
    public final void onComplete(HttpRequestEntry paramHttpRequestEntry) {
      // When the activity is finishing, nothing runs, including the reset of
      // mApplicationUpdateChecking at the end.
      if (!this.activity.isFinishing()) {
        if (!this.silent) {
          this.activity.dismissProgressDialog();
        }
        if (paramHttpRequestEntry.state == 0) {
          // The body is read once into str1, so UpdateInfo.parse and the raw JSON lookup below
          // share that single read of the stream.
          String str1 = StreamUtils.readString((InputStream) paramHttpRequestEntry.extra);
          UpdateInfo localUpdateInfo = UpdateInfo.parse(str1);
          try {
            JSONObject localJSONObject = new JSONObject(str1);
            SharedPreferences localSharedPreferences = this.activity.getSharedPreferences("life-business", Context.MODE_PRIVATE);
            // Missing keys are stored as empty strings; a body that is not a JSON object is
            // swallowed by the empty catch and the preferences stay unchanged.
            localSharedPreferences.edit().putString("random_code_url", localJSONObject.optString("capichaUrl", "")).commit();
            localSharedPreferences.edit().putString("expressQueryUrl", localJSONObject.optString("expressQueryUrl", "")).commit();
          } catch (Exception localException) {
          }
          if (localUpdateInfo != null) {
            this.activity.runOnUiThread(new AnonymousPostPromptRunnable(this, localUpdateInfo));
            if (localUpdateInfo.getClientLogCount() != null) {
              try {
                // A non-numeric count such as "abc" throws and is ignored; zero or negative counts
                // are never applied.
                int i = Integer.valueOf(localUpdateInfo.getClientLogCount());
                if (i > 0) {
                  ClientApplication.getAnalyticsTracker().setClientLogCount(i);
                }
              } catch (Exception localException) {
              }
            }
            // Dialogs are only considered when saveUpdateInfo returns true.
            if (AppDataHelper.saveUpdateInfo(this.activity.getApplicationContext(), localUpdateInfo)) {
              // status 1: optional update, status 2: this version is no longer served
              if (localUpdateInfo.getStatus() == 1) {
                if (!this.silent) {
                  this.activity.showApplicationUpdateDialog();
                } else {
                  // Example: last check at 1,000,000 ms, now 1,090,000 ms and an interval of
                  // 60,000 ms gives 90,000 > 60,000, so the new time is saved and the dialog
                  // shown; an interval of 100,000 would skip it.
                  long l1 = AppDataHelper.getUpdateInfo(this.activity.getApplicationContext()).getLastCheckTime();
                  long l2 = System.currentTimeMillis();
                  long l3 = l2 - l1;
                  long l4 = localUpdateInfo.getUpgradeInterval();
                  if (l3 > l4) {
                    localUpdateInfo.setLastCheckTime(l2);
                    AppDataHelper.saveUpdateInfoPrefs(this.activity.getApplicationContext(), localUpdateInfo);
                    this.activity.showApplicationUpdateDialog();
                  }
                }
              } else if (localUpdateInfo.getStatus() == 2) {
                // setCancelable(false) keeps Back from dismissing the forced dialog, so the user
                // must pick update or exit.
                this.activity.showConfirmDialog(null, "当前版本已停止服务，点击\"确定\"按钮下载安装新版本", new ForcedUpdateAgreeListener(this), new ForcedUpdateDeclineListener(this)).setCancelable(false);
              } else if (!this.silent) {
                this.activity.showAlertDialog("未发现新版本，当前安装的已是最新版本");
              }
            }
          }
        } else {
          String str2 = StreamUtils.readString((InputStream) paramHttpRequestEntry.extra);
          try {
            JSONArray localJSONArray = new JSONArray(str2);
            // Only the first element's Code is checked; the early return skips the analytics event
            // and leaves mApplicationUpdateChecking unchanged.
            if (localJSONArray.getJSONObject(0).getInt("Code") == 100) {
              this.activity.runOnUiThread(new UnfrozenAccountRunnable(this));
              return;
            }
          } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
          }
        }
        // Reached after every handled reply except the frozen-account case, clearing the
        // in-progress flag.
        ClientApplication.getAnalyticsTracker().onEvent(279);
        this.activity.mApplicationUpdateChecking = false;
      }
    }
}
