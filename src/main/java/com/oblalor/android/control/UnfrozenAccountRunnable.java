/*
 * Posted to the UI thread when the update check returns code 100: it opens UnfrozenAccountActivity
 * and then logs the user out through LoginManager, both using the activity's mContext.
 */
package com.oblalor.android.control;

import android.content.Intent;

import com.oblalor.android.lib.login.LoginManager;

final class UnfrozenAccountRunnable implements Runnable {
    final AppUpdateCheckCallback owner;

    UnfrozenAccountRunnable(AppUpdateCheckCallback paramAppUpdateCheckCallback) {
      this.owner = paramAppUpdateCheckCallback;
    }

    @Override
    public final void run() {
     this.owner.activity.startActivity(new Intent(owner.activity.mContext, UnfrozenAccountActivity.class));
      LoginManager.logout(owner.activity.mContext);
    }
}
