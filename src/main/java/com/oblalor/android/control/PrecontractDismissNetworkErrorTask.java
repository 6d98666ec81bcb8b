/*
 * Posted when a submit request ends with a nonzero state. It hides the progress dialog, then shows
 * the fixed network-error toast.
 */
package com.oblalor.android.control;

final class PrecontractDismissNetworkErrorTask implements Runnable {
    final PrecontractSubmitResponseHandler handler;

    PrecontractDismissNetworkErrorTask(PrecontractSubmitResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.dismissProgressDialog();
        handler.activity.toast("网络错误，请稍候重试！");
    }
}
