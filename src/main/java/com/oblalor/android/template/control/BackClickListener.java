/*
 * Handles the back button of TemplateActivity by either closing the screen at once or asking
 * through a customer dialog first.
 */
package com.oblalor.android.template.control;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final TemplateActivity activity;

    BackClickListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The screen closes directly while the loading container is still visible or when fromType
        // is 4; in every other case dialog 1011 is requested instead.
        if (activity.mLoadingContainer.isShown() || activity.fromType == 4) {
            activity.finish();
        } else {
            activity.getCustomerDialog(1011);
        }
    }
}
