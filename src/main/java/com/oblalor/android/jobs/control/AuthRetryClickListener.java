/*
 * Retries the comment-authorization request when the confirm dialog is clicked. It sends the
 * request again for the same list screen that the callback holds, using that screen's current
 * authParams.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * 确认对话框的点击处理。
 */
final class AuthRetryClickListener implements DialogInterface.OnClickListener {
    /**
     * 传入CompanyCommentAuthCallback。
     */
    final CompanyCommentAuthCallback listener;
	
    /**
     * 构造函数。
     */
    AuthRetryClickListener(CompanyCommentAuthCallback callback) {
    	this.listener = callback;
	}
	
    @Override
	public final void onClick(DialogInterface dialog, int which) {
        CompanyCommentAuthCallback callback = listener;
        JobsActivityCompanyCommentList.requestCommentAuth(callback.commentList, callback.commentList.authParams);
	}
}
