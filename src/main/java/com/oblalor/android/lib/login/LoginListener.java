package com.oblalor.android.lib.login;

/**
 * 登录监听器
 * 
 */
public interface LoginListener {

    /**
     * 登录成功
     * 
     * @param accessToken
     *            accessToken
     * @param userId
     *            userId
     * @param loginType
     *            loginType
     * @param nickName
     *            nickName
     */
    void onLoginSuccess(String accessToken, String userId, String loginType, String nickName);

    /**
     * 登录失败
     */
    void onLoginFailed();
}
