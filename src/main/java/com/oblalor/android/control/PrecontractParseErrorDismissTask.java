/*
 * Posted when reading or parsing a submit reply throws. It hides the progress dialog and shows the
 * fixed network-error toast.
 */
package com.oblalor.android.control;

final class PrecontractParseErrorDismissTask implements Runnable {
    final PrecontractSubmitResponseHandler handler;

    PrecontractParseErrorDismissTask(PrecontractSubmitResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.dismissProgressDialog();
        handler.activity.toast("网络错误，请稍候重试！");
    }
}
