/*
 * Forwards the dialog's confirm click to the collection activity's onDialogConfirmed, and ignores
 * which button was pressed.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 对话框确认后的处理。
 */
final class CollectDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 传入JobsCollectActivity。
     */
    final JobsCollectActivity activity;
    
    /**
     * 构造函数。
     */
    CollectDialogClickListener(JobsCollectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every button this listener is set on reaches the same handler.
        activity.onDialogConfirmed();
    }
}
