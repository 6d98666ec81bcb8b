/*
 * Posted to the UI thread when a third-party login fails; it dismisses the login progress dialog
 * and shows a failure toast.
 */
package com.oblalor.android.control;

final class ThirdPartyLoginFailedRunnable implements Runnable {
    final ThirdPartyLoginListener owner;

    ThirdPartyLoginFailedRunnable(ThirdPartyLoginListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.toast("登录失败");
   }
}
