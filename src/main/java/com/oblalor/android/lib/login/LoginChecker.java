/*
 * Static-only wrapper with a private constructor; isLoggedIn forwards the context to
 * LoginManager.isLoggedIn.
 */
package com.oblalor.android.lib.login;

import android.content.Context;

/**
 * 发布前检查登录：即LoginManager中的登录状态
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    public static boolean isLoggedIn(Context context) {
        return LoginManager.isLoggedIn(context);
    }
}
