/*
 * Handles the outcome of the authorization started in WeiboLogin.login. On success it stores the
 * access token and uid on the owner and requests the user's profile through
 * WeiboUserRequest.showUser. The reply goes to the owner's WeiboUserInfoCallback. The other three
 * callbacks report failure.
 */
package com.oblalor.android.lib.login;

import android.os.Bundle;

import com.oblalor.android.share.WeiboUserRequest;
import com.weibo.sdk.android.a_2;

/**
 * 微博验证回调
 * 
 */
final class WeiboAuthCallback implements com.weibo.sdk.android.f {
    /**
     * owner
     */
    final WeiboLogin owner;

    /**
     * @param owner
     *            拥有者
     */
    WeiboAuthCallback(WeiboLogin owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Bundle pValues) {
        owner.accessToken = pValues.getString("access_token");
        String expires = pValues.getString("expires_in");
        String uid = pValues.getString("uid");
        // Without a uid the owner keeps its previous value, initially 0. A non-numeric uid throws
        // NumberFormatException.
        if (uid != null) {
            owner.uid = Long.parseLong(pValues.getString("uid"));
        }
        a_2 accessToken = new a_2();
        accessToken.c(owner.accessToken);
        accessToken.b(expires);
        WeiboUserRequest request = new WeiboUserRequest(accessToken);
        // The profile reply arrives in owner.requestListener, which completes or fails the login.
        request.showUser(owner.uid, owner.requestListener);
    }

    @Override
    public final void a() {
        owner.listener.onLoginFailed();
    }

    @Override
    public final void a(com.weibo.sdk.android.i pE) {
        owner.listener.onLoginFailed();
    }

    @Override
    public final void a(com.weibo.sdk.android.j pE) {
        owner.listener.onLoginFailed();
    }

}
