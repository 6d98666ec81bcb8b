/*
 * Click listener that sends a view click to the activity's onBackPressed, so the clicked view acts
 * as a back button.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractBackListener implements android.view.View.OnClickListener {

    PrecontractBackListener(PrecontractRefreshActivity precontractRefreshActivity) {
        activity = precontractRefreshActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

    final PrecontractRefreshActivity activity;
}
