/*
 * Posted when a submit reply has no InputStream body. It hides the progress dialog and shows the
 * fixed network-error toast.
 */
package com.oblalor.android.control;

final class PrecontractRequestErrorDismissTask implements Runnable {
    final PrecontractSubmitResponseHandler handler;

    PrecontractRequestErrorDismissTask(PrecontractSubmitResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.dismissProgressDialog();
        handler.activity.toast("网络错误，请稍候重试！");
    }
}
