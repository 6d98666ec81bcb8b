/*
 * Forwards a tap on the write-comment button to the comment list screen's authorization request,
 * using that screen's current company id.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * “我要评论”：请求评论授权，结果由CompanyCommentAuthCallback处理。
 */
final class WriteCommentClickListener implements View.OnClickListener {
    final JobsActivityCompanyCommentList activity;

    WriteCommentClickListener(JobsActivityCompanyCommentList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        JobsActivityCompanyCommentList.requestCommentAuth(activity, activity.companyId);
    }
}
