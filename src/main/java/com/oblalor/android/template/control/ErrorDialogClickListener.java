/*
 * Maps the error code a dialog was built with to the retry action run when the user clicks it.
 * Codes 10001, 10002, 10004, 10006, 10008 and 10010 each restart one TemplateActivity request.
 * Codes 10011 and 10012 both reload login data and post message 5. Any other code, such as 10003
 * or 10009, does nothing on click.
 */
package com.oblalor.android.template.control;

import android.content.DialogInterface;

import com.oblalor.android.template.data.RequestData;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final TemplateActivity activity;
    final int errorCode;

    ErrorDialogClickListener(TemplateActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.errorCode == 10001) {
            this.activity.doGetPostResumePositionTab();
        } else if (this.errorCode == 10002) {
            this.activity.doGetPostTemplatesTab();
        } else if (this.errorCode == 10004) {
            this.activity.doIfCreateCompany(false);
        } else if (this.errorCode == 10006) {
            this.activity.doGetPostTemplates();
        } else if (this.errorCode == 10008) {
            this.activity.doGetPostResumePosition();
        } else if (this.errorCode == 10011) {
            // The reload is skipped when no request data is set, but message 5 is still sent.
            if (this.activity.mRequestData != null) {
                this.activity.loadUserLoginData(((RequestData) this.activity.mRequestData).getInitData());
            }
            this.activity.mHandler.sendEmptyMessage(5);
        } else if (this.errorCode == 10010) {
            this.activity.doGetResumeNum();
        } else if (this.errorCode == 10012) {
            if (this.activity.mRequestData != null) {
                this.activity.loadUserLoginData(((RequestData) this.activity.mRequestData).getInitData());
            }
            this.activity.mHandler.sendEmptyMessage(5);
        }
    }
}
