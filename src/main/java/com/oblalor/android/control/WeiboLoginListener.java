/*
 * Receives Weibo login results for GJLifeLoginActivity. On success it stores loginPwd as the
 * activity's token, then calls LoginManager.loginByThirdParty with the returned name and ids,
 * reporting to loginCallback. A failure posts WeiboLoginFailedRunnable to the UI thread.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.login.LoginListener;

final class WeiboLoginListener implements LoginListener {
    final GJLifeLoginActivity activity;

    WeiboLoginListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginSuccess(String uid, String unionId, String loginName, String loginPwd) {
        activity.token = loginPwd;
        LoginManager.loginByThirdParty(activity.mContext, loginName, uid, unionId, activity.loginCallback);
    }

    @Override
    public final void onLoginFailed() {
        activity.runOnUiThread(new WeiboLoginFailedRunnable(this));
   }
}
