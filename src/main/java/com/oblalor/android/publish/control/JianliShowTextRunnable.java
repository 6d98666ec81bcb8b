/*
 * Runnable that removes dialog 1 and then shows an alert with the title and message it was built
 * with.
 */
package com.oblalor.android.publish.control;

/** 校验失败：标题与原因 */
final class JianliShowTextRunnable implements Runnable {
    final PubJianliTemplateActivity activity;
    final String title;
    final String message;

    JianliShowTextRunnable(PubJianliTemplateActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        activity.removeDialog(1);
        activity.showAlertDialog(title, message, null);
    }
}
