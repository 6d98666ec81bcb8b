/*
 * Confirm-button handler that logs the user out. It clears the stored login info, logs out with
 * the application context, opens the login screen, and closes both the member center and the main
 * activity.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.lib.login.LoginManager;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
    final LogoutClickListener parent;

    LogoutDialogListener(LogoutClickListener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        LoginManager.clearLoginInfo();
        LoginManager.logout(parent.activity.getApplicationContext());
        Intent intent = new Intent(parent.activity, LoginActivity.class);
        // The login screen is started before the activities are finished, so the app still has a
        // screen to show.
        parent.activity.startActivity(intent);
        parent.activity.finish();
        MainActivity.finishMainActivity();
    }
}
