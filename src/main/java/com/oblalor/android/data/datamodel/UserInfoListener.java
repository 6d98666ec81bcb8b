/*
 * Receives the outcome of VipUserInfo.fetchUserInfo, delivered on the main thread by the success
 * and failure tasks.
 */
package com.oblalor.android.data.datamodel;

public interface UserInfoListener {

    /**
     * 加载成功调用该回调函数.
     */
    void onLoaded(VipUserInfo result);

    /**
     * 加载失败调用该回调函数.
     */
    void onFailed();
}
