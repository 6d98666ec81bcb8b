/*
 * Runnable that carries a parsed VipUserInfo to the main thread and passes it to the handler's
 * listener onLoaded.
 */
package com.oblalor.android.data.datamodel;

final class UserInfoSuccessTask implements Runnable {

    final UserInfoRequestHandler handler;

    final VipUserInfo info;

    UserInfoSuccessTask(final UserInfoRequestHandler handler, final VipUserInfo result) {
        super();
        this.handler = handler;
        this.info = result;
    }

    @Override
    public final void run() {
        this.handler.listener.onLoaded(this.info);
    }
}
