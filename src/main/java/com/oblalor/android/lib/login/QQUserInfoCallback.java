/*
 * Finishes the QQ login by cutting the nickname out of the text form of the user-info reply and
 * reporting it to the LoginListener. Every error path calls onLoginFailed.
 */
package com.oblalor.android.lib.login;

/**
 * 获取qq用户信息回调
 * 
 */
final class QQUserInfoCallback implements com.tencent.tauth.b.d {
    /**
     * parent
     */
    final QQTokenCallback parent;

    /**
     * @param parent
     *            父类
     */
    QQUserInfoCallback(QQTokenCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void a(int pArg0, String pArg1) {
        parent.receiver.login.listener.onLoginFailed();
    }

    @Override
    public final void a(Object pArg0) {
        if (pArg0 == null) {
            parent.receiver.login.listener.onLoginFailed();
        } else {
            String info = pArg0.toString();
            if (info == null || info.length() <= 0) {
                parent.receiver.login.listener.onLoginFailed();
            } else {
                try {
                    String nick = "nickname:";
                    // The nickname is the text between "nickname:" and "icon_30:". For example,
                    // "nickname:Tom icon_30:x" gives "Tom ", trailing space included. If
                    // "icon_30:" is missing or comes too early, substring throws and the catch
                    // reports failure.
                    int fromIndex = info.indexOf(nick) + nick.length();
                    String nickname = info.substring(fromIndex, info.indexOf("icon_30:"));
                    if (nickname != null && nickname.length() > 0) {
                        // The token from the broadcast is passed as accessToken, and
                        // QQLogin.accessToken as userId.
                        parent.receiver.login.listener.onLoginSuccess(
                                parent.accessToken,
                                parent.receiver.login.accessToken,
                                "qq",
                                nickname);
                    } else {
                        parent.receiver.login.listener.onLoginFailed();
                    }
                } catch (Exception e) {
                    parent.receiver.login.listener.onLoginFailed();
                }
            }
        }
    }
}
