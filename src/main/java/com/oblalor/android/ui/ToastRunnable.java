/*
 * Posted through runOnUiThread by HotwordResponseHandler to show the server's error detail as a
 * toast on the loader's activity.
 */
package com.oblalor.android.ui;

final class ToastRunnable implements Runnable {
    final String message;
    final HotwordResponseHandler owner;

    ToastRunnable(HotwordResponseHandler hotwordResponseHandler, String detail) {
        this.owner = hotwordResponseHandler;
        this.message = detail;
    }

    @Override
    public final void run() {
        this.owner.owner.activity.toast(this.message);
    }
}
