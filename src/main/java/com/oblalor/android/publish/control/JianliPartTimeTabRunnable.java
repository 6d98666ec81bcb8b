/*
 * Runnable that passes rightTabText to the activity's onClick, so the tab switch can run later
 * from a queue.
 */
package com.oblalor.android.publish.control;

/** 打开兼职简历的标签 */
final class JianliPartTimeTabRunnable implements Runnable {
    final PubJianliTemplateActivity activity;

    JianliPartTimeTabRunnable(PubJianliTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onClick(activity.rightTabText);
    }
}
