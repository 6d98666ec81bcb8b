/*
 * Handles the reply to a re-check of publishing permission. It closes the progress dialog, then
 * reloads the form on success or toasts the server's error message on failure.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * 重新检查发布权限的结果：可以发布时重新载入表单，否则提示原因。
 */
final class PublishResultCallback extends HttpResponseHandler {
    final PubServiceTemplateActivity activity;

    PublishResultCallback(PubServiceTemplateActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public void onResult(HttpResult response) {
        // A reply that arrives after the activity has started finishing is dropped, so the dialog
        // and form of a closing screen are left alone.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        if (response.isSuccess()) {
            activity.setupForm();
        } else {
            activity.toast(response.getErrorMessage());
        }
    }
}
