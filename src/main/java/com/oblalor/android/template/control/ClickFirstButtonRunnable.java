/*
 * Runnable that fires btn1's click handling on the activity when it runs, so a tap can be
 * scheduled for later.
 */
package com.oblalor.android.template.control;

class ClickFirstButtonRunnable implements Runnable {

    final TemplateActivity activity;

    ClickFirstButtonRunnable(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.btn1.performClick();
    }
}
