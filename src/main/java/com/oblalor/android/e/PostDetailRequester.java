package com.oblalor.android.e;

import android.content.Context;

import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;

/**
 * 手机验证码：UserPhoneAuth 接口（method 为 GetCode 取码、AuthCode 校验）。
 */
public final class PostDetailRequester {

    private static PostDetailRequester instance;

    public static synchronized PostDetailRequester getInstance() {
        if (instance == null) {
            instance = new PostDetailRequester();
        }
        return instance;
    }

    /**
     * 以当前登录用户发出 method（如 "AuthCode"）请求；codeType 为验证码用途。
     */
    public void sendAuthCode(Context context, HttpCompleteListener listener, String method, String codeType,
            String phone, String code) {
        HttpRequestEntry entry = new HttpRequestEntry(0, ApiRequestBuilder.buildUserPhoneAuthRequest(context, method,
                codeType, phone, LoginManager.getLoginId(), code));
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }
}
