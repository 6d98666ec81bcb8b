/*
 * Runs on the UI thread after a successful update check and offers registration, at most once, to
 * a user whose update reply carries an anonymous user id. The 'anonymous_user_checked' flag in the
 * 'life-business' preferences is written before the id is tested, so the prompt is never retried
 * later, even when the id was zero.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.model.UpdateInfo;

final class AnonymousPostPromptRunnable implements Runnable {
    final AppUpdateCheckCallback owner;
    final UpdateInfo updateInfo;

    AnonymousPostPromptRunnable(AppUpdateCheckCallback paramAppUpdateCheckCallback, UpdateInfo paramUpdateInfo) {
      this.owner = paramAppUpdateCheckCallback;
      this.updateInfo = paramUpdateInfo;
    }

    @Override
    public final void run() {
      SharedPreferences localSharedPreferences = this.owner.activity.getSharedPreferences("life-business", Context.MODE_PRIVATE);
      if (!localSharedPreferences.getBoolean("anonymous_user_checked", false)) {
        localSharedPreferences.edit().putBoolean("anonymous_user_checked", true).commit();
        // An id of zero or less shows no dialog, yet the flag above stays set.
        if (this.updateInfo.getAnonymousUserId() > 0) {
          ClientApplication.getAnalyticsTracker().onEvent(575);
          // The register listener passes the anonymous id on to registration, while the cancel
          // listener only closes the dialog and logs.
          this.owner.activity.showConfirmDialog(null, "检测到您有匿名发布的帖子，为了防止丢失，请注册星河账号来保存，是否注册？", new AnonymousRegisterClickListener(this), new AnonymousCancelClickListener(this));
          this.owner.activity.setDialogRightButtonText("注册");
        }
      }
    }
}
