/*
 * Dialog button listener that dismisses the dialog, opens the wanted-job screen in a new task when
 * that class can be loaded, and then finishes the template activity.
 */
package com.oblalor.android.template.control;

import android.content.DialogInterface;
import android.content.Intent;

class OpenWantedJobListener implements DialogInterface.OnClickListener {

    final TemplateActivity activity;

    OpenWantedJobListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Class<?> myWantedJobClass = null;
        try {
            // The target class is looked up by name at run time; if it cannot be found, the stack
            // trace is printed and only the finish below runs.
            myWantedJobClass = Class.forName("com.oblalor.android.jobs.control.MyWantedJob");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (myWantedJobClass != null) {
            Intent resumeIntent = new Intent(activity, myWantedJobClass);
            resumeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(resumeIntent);
        }
        // The activity finishes whether or not the wanted-job screen was started.
        activity.finish();
    }
}
