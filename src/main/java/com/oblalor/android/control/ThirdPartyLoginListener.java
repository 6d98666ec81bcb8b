/*
 * Receives third-party login results for GJLifeLoginActivity. On success it stores loginPwd in the
 * token field that LoginResponseCallback later passes to handleLoginResponse. It then asks
 * LoginManager to log in with the returned name and ids, reporting to loginCallback. A failure
 * posts ThirdPartyLoginFailedRunnable to the UI thread.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginListener;
import com.oblalor.android.lib.login.LoginManager;

final class ThirdPartyLoginListener implements LoginListener {
    final GJLifeLoginActivity activity;

    ThirdPartyLoginListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginSuccess(String uid, String unionId, String loginName, String loginPwd) {
        activity.token = loginPwd;
        LoginManager.loginByThirdParty(activity.mContext, loginName, uid, unionId, activity.loginCallback);
    }

    @Override
    public final void onLoginFailed() {
        activity.runOnUiThread(new ThirdPartyLoginFailedRunnable(this));
   }
}
