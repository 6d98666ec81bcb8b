/*
 * Click listener whose only action is the activity's restoreDefaultView; the clicked view is not
 * used.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractSubmitListener implements android.view.View.OnClickListener {

    PrecontractSubmitListener(PrecontractRefreshActivity precontractRefreshActivity) {
        activity = precontractRefreshActivity;
    }

    @Override
    public void onClick(View view) {
        activity.restoreDefaultView();
    }

    final PrecontractRefreshActivity activity;
}
