/*
 * Posted when a submit reply carries a nonzero errCode. It hides the progress dialog and shows the
 * server's msg text, and the activity stays open.
 */
package com.oblalor.android.control;

final class PrecontractFailureToastTask implements Runnable {
    final PrecontractSubmitResponseHandler handler;
    final String message;

    PrecontractFailureToastTask(PrecontractSubmitResponseHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        handler.activity.dismissProgressDialog();
        handler.activity.toast(message);
    }
}
