/*
 * View click handler that asks the member center screen to check the version, always passing
 * false, and does nothing else.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class CheckVersionClickListener implements View.OnClickListener {
    final MemberCenterActivity activity;

    CheckVersionClickListener(MemberCenterActivity paramAnonymousActivity) {
        this.activity = paramAnonymousActivity;
    }

    public final void onClick(View paramAnonymousView) {
        this.activity.requestCheckVersion(false);
    }
}
