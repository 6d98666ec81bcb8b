package com.oblalor.android.jsonrpc;

/**
 * 本地向网页发请求的界面
 */
public interface JsonRpcRequestListener {
    /**
     * @return 有弹出框并已关闭时返回true
     */
    boolean hidePopupIfShowing();
}
