/*
 * Opens the activity's time dialog when clicked, passing 0 and 0 as the two numeric arguments of
 * showTimeDialog.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractRefreshClickListener implements View.OnClickListener {
    final PrecontractRefreshActivity activity;

    PrecontractRefreshClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PrecontractRefreshActivity.showTimeDialog(activity, 0, 0);
    }
}
