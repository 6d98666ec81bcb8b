/*
 * Closes the activity's time dialog when clicked, leaving every selection in the activity
 * unchanged.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractDismissClickListener implements View.OnClickListener {
    final PrecontractRefreshActivity activity;

    PrecontractDismissClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.timeDialog.dismiss();
    }
}
