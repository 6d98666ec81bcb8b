/*
 * Closes the TemplateActivity on any click of the dialog it is attached to, whichever button was
 * pressed.
 */
package com.oblalor.android.template.control;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final TemplateActivity activity;

    FinishDialogClickListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
