/*
 * Runnable that UserInfoRequestHandler posts to the main thread when loading fails; it calls that
 * handler's listener onFailed.
 */
package com.oblalor.android.data.datamodel;

final class UserInfoFailureTask implements Runnable {

    final UserInfoRequestHandler handler;

    UserInfoFailureTask(final UserInfoRequestHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.listener.onFailed();
    }
}
