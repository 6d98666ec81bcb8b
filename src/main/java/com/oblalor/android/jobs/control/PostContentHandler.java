/*
 * Main-thread message handler for JobsPostContentActivity, shared by its callbacks and listeners.
 * Code 1 carries a JobResult and the request state from PostContentHttpCallback and picks a dialog
 * by id. Code 3 shows or clears the posting progress dialog, 4 stores an error type, 11 and 12
 * report the collect result, and 536870911 opens the called comment. Messages that arrive after
 * the activity starts finishing are dropped.
 */
package com.oblalor.android.jobs.control;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.jobs.category.JobResult;
import com.oblalor.android.lib.login.LoginManager;

final class PostContentHandler extends Handler {
    final JobsPostContentActivity activity;

    PostContentHandler(final JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = null;
        switch (msg.what) {
            case 1:
                // arg1 is the HTTP request state: 0 is success, 1 or 2 lead to dialog 3000, and
                // any other value leads to 4000.
                if (msg.arg1 == 0) {
                    JobResult jobResult = (JobResult) msg.obj;
                    // A success with a null or empty item list shows dialog 2000 instead of the
                    // result dialog.
                    if (jobResult != null
                            && jobResult.items != null
                            && !jobResult.items.isEmpty()) {
                        activity.pushResult = jobResult;
                        // The earlier result dialog is removed so showDialog(7000) builds it again
                        // with the new pushResult; if removal throws, the activity is finished.
                        if (activity.pushDialog != null) {
                            try {
                                activity.removeDialog(7000);
                            } catch (Exception e) {
                                activity.finish();
                            }
                        }
                        activity.showDialog(7000);
                    } else {
                        activity.showDialog(2000);
                    }
                } else if (msg.arg1 == 1
                        || msg.arg1 == 2) {
                    activity.showDialog(3000);
                } else {
                    activity.showDialog(4000);
                }
                break;
            case 2:
                if (msg.arg1 == 0) {

                }
                break;
            case 3:
                if (msg.arg1 == 0) {
                    // The progress dialog is created once and reused; a nonzero arg1 dismisses it
                    // and clears the field, so the next show builds a new one.
                    if (activity.progressDialog == null) {
                        activity.progressDialog = ProgressDialog.show(activity, "",
                                activity.getString(R.string.posting), true);
                        dialog = activity.progressDialog;
                        dialog.setCancelable(true);
                        dialog.setOnCancelListener(new ProgressCancelListener(this));
                    }
                    activity.progressDialog.show();
                } else {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                }
                break;
            case 4:
                // errorType is stored first, so handleErrorType runs with this message's arg1
                // already in place.
                activity.errorType = msg.arg1;
                activity.handleErrorType();
                break;
            case 11:
                activity.showConfirmDialog("收藏失败！请重试。",
                        new CollectRetryListener(this));
                break;
            case 12:
                int i = msg.arg1;
                String str = (String) msg.obj;
                // arg1 0 means the collect succeeded; otherwise obj holds the text appended to the
                // failure toast.
                if (i == 0) {
                    // The favourite count goes up by one only when the post is not collected yet.
                    if (!DataCore.hasCreditAlertKey(activity.postInfo.getId())) {
                        int count = LoginManager
                                .getFavoriteNum(activity.appContext) + 1;
                        DataCore.addCreditAlertKey(activity.postInfo
                                .getId());
                        LoginManager.setFavoriteNum(
                                activity.appContext, count);
                    }
                    activity.toast(activity.getString(R.string.collect_success));
                } else {
                    activity.toast("收藏失败，" + str);
                }
                break;
            case 536870911:
                activity.openCalledComment();
                break;
            default:
                break;
        }
    }
}
