/*
 * Runnable that passes leftTabText to the activity's onClick, so the tab switch can run later from
 * a queue.
 */
package com.oblalor.android.publish.control;

/** 打开全职简历的标签 */
final class JianliFullTimeTabRunnable implements Runnable {
    final PubJianliTemplateActivity activity;

    JianliFullTimeTabRunnable(PubJianliTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onClick(activity.leftTabText);
    }
}
