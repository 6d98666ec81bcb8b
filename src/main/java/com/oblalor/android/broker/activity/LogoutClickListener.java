/*
 * Logout button handler for the member center. It only asks for confirmation; LogoutDialogListener
 * performs the logout if the user confirms.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
    final MemberCenterActivity activity;

    LogoutClickListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View arg0) {
        activity.showConfirmDialog("确定要注销当前登录用户？", new LogoutDialogListener(this));
    }

}
