/*
 * Dismisses progress dialog 1, swallowing any exception from that call. Then it shows an alert
 * with the given title and message, passing null as the third argument.
 */
package com.oblalor.android.publish.control;

/**
 * 关掉进度框，弹出带标题的提示
 */
final class ShowMessageTask implements Runnable {
    final PubReservationTemplateActivity activity;
    final String title;
    final String message;

    ShowMessageTask(PubReservationTemplateActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            activity.dismissDialog(1);
        } catch (Exception e) {
        }
        activity.showAlertDialog(title, message, null);
    }
}
