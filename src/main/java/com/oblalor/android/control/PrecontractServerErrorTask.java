/*
 * Posted when a times reply header has a nonzero errCode. It shows the server's msg text as a
 * toast, then finishes the activity.
 */
package com.oblalor.android.control;

final class PrecontractServerErrorTask implements Runnable {
    final PrecontractTimesResponseHandler outer;
    final String message;

    PrecontractServerErrorTask(PrecontractTimesResponseHandler outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        outer.activity.toast(message);
        outer.activity.finish();
    }
}
