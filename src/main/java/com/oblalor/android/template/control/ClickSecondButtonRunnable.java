/*
 * Runnable that fires btn2's click handling on the activity when it runs, so a tap can be
 * scheduled for later.
 */
package com.oblalor.android.template.control;

class ClickSecondButtonRunnable implements Runnable {

    final TemplateActivity activity;

    ClickSecondButtonRunnable(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.btn2.performClick();
    }
}
