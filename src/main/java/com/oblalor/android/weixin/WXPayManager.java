/*
 * Holds the one pending payment request from a web page, made of its parameters plus the JSON-RPC
 * id and version. It checks for the com.tencent.mm client and hands off to it, and passes result
 * intents on to WXShareManager. init must run before getInstance for the request to be seen;
 * otherwise an idle instance with null fields is made.
 */
package com.oblalor.android.weixin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Logger;
import com.tencent.mm.sdk.f.b_2;

/**
 * 微信支付：记下网页发起的这次支付（参数、JSON-RPC 的 id 与版本），结果由 WXPayEntryActivity
 * 交回。没有装微信客户端时不能支付，网页收到"请下载安装微信客户端"。
 */
public class WXPayManager {

    private static WXPayManager instance;

    private final Context context;

    private final String params;

    private final String id;

    private final String jsonRpc;

    private WXPayManager(Context context, String params, String id, String jsonRpc) {
        // Keeps the application context, which is why sendPay adds FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.params = params;
        this.id = id;
        this.jsonRpc = jsonRpc;
    }

    public static synchronized void init(String params, Context context, String id, String jsonRpc) {
        // Each call replaces any earlier request.
        instance = new WXPayManager(context, params, id, jsonRpc);
    }

    /**
     * 还没有网页发起的支付时是一个空闲的管理者（没有参数），微信回调照样交给它处理。
     */
    public static synchronized WXPayManager getInstance() {
        if (instance == null) {
            instance = new WXPayManager(GJApplication.getAppContext(), null, null, null);
        }
        return instance;
    }

    public boolean isInstalled() {
        try {
            // Throws NameNotFoundException when the package is absent, which maps to false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isPaySupported() {
        return isInstalled();
    }

    /**
     * 网页给了支付参数。
     */
    public boolean isReady() {
        // False for the idle instance and for empty parameters.
        return params != null && params.length() > 0;
    }

    /**
     * 交给微信客户端支付；客户端不在时什么也不做（isInstalled 已让网页得到错误）。
     */
    public void sendPay() {
        // Starts nothing unless both checks pass and the package has a launch intent.
        if (isInstalled() && isReady()) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getJsonRpc() {
        return jsonRpc;
    }

    public void onPaySuccess() {
        Logger.info("WeiXinPay", "paid: " + id);
    }

    /**
     * 微信回调的结果交给 handler；没有装微信时不会有回调。
     */
    public void handleIntent(Intent intent, b_2 handler) {
        WXShareManager.getInstance(context).handleIntent(intent, handler);
    }
}
