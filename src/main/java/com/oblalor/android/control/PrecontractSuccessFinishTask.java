/*
 * Posted when a submit reply has errCode 0. It hides the progress dialog, shows the server's msg
 * text, then finishes the activity.
 */
package com.oblalor.android.control;

final class PrecontractSuccessFinishTask implements Runnable {
    final PrecontractSubmitResponseHandler handler;
    final String message;

    PrecontractSuccessFinishTask(PrecontractSubmitResponseHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        handler.activity.dismissProgressDialog();
        handler.activity.toast(message);
        handler.activity.finish();
    }
}
