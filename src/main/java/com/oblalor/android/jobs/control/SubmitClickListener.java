/*
 * Sends the comment when the submit button is tapped, by calling the activity's submitComment.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * 提交评论信息。
 */
final class SubmitClickListener implements View.OnClickListener {
    /**
     * 传入JobsActivitySubmitCompanyComment。
     */
    final JobsActivitySubmitCompanyComment activity;

    /**
     * 构造函数。
     */
    SubmitClickListener(JobsActivitySubmitCompanyComment activity) {
        this.activity = activity;
    }
    
    /**
     * 提交评论。
     */
    @Override
    public final void onClick(View v) {
        // The clicked view is not used.
        activity.submitComment();
    }
}
