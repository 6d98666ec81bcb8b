/*
 * Finishes the Weibo login. A profile reply with a non-empty screen_name reports success with the
 * owner's token and uid, and any other reply or error reports failure.
 */
package com.oblalor.android.lib.login;

import org.json.JSONObject;

/**
 * 获取用户信息回调
 * 
 */
final class WeiboUserInfoCallback implements com.weibo.sdk.android.net.g {

    /**
     * owner
     */
    final WeiboLogin owner;

    /**
     * 构造函数
     * 
     * @param owner
     */
    WeiboUserInfoCallback(WeiboLogin owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String pResponse) {
        try {
            JSONObject jObject = new JSONObject(pResponse);
            // getString throws when screen_name is missing, and the catch turns that into
            // onLoginFailed.
            String nickName = jObject.getString("screen_name");
            if (nickName != null && nickName.length() > 0) {
                owner.listener.onLoginSuccess(
                        owner.accessToken,
                        owner.uid + "",
                        "sina",
                        nickName);
            } else {
                owner.listener.onLoginFailed();
            }
        } catch (Exception e) {
            owner.listener.onLoginFailed();
        }
    }

    @Override
    public final void a(com.weibo.sdk.android.j pE) {
        owner.listener.onLoginFailed();
    }
}
