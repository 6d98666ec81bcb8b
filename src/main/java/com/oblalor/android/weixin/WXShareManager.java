package com.oblalor.android.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.f.b_2;

/**
 * 处理微信回到本应用的回调界面（分享、支付结果）。回调 Intent 带 "errCode"（0 成功，-2 取消，
 * -4 拒绝）和可选的 "errStr" 时把结果交给 handler（"type" 5 为支付结果，带 "extData"）；其它 Intent 不处理。
 */
public class WXShareManager {

    private static WXShareManager instance;

    private Context context;

    public static synchronized WXShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WXShareManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * 微信客户端在不在本机
     */
    public boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSupportSend() {
        return isInstalled();
    }

    /**
     * 把文字交给微信客户端分享（timeline 为分享到朋友圈）；客户端不在时什么也不做
     */
    public void shareText(String title, String text, boolean timeline) {
        if (!isInstalled()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.tencent.mm");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void handleIntent(Intent intent, b_2 handler) {
        if (intent == null || !intent.hasExtra("errCode")) {
            return;
        }
        final int type = intent.getIntExtra("type", 0);
        com.tencent.mm.sdk.d.b_2 response = new com.tencent.mm.sdk.d.b_2() {
            @Override
            public int a() {
                return type;
            }
        };
        if (type == 5) {
            // a pay result comes as WeChat's pay response, with the order's extData
            com.tencent.mm.sdk.e.c_2 pay = new com.tencent.mm.sdk.e.c_2();
            pay.g = intent.getStringExtra("extData");
            response = pay;
        }
        response.a = intent.getIntExtra("errCode", -1);
        response.b = intent.getStringExtra("errStr");
        handler.a(response);
    }

    public void handleIntent(Activity activity, b_2 handler) {
        handleIntent(activity.getIntent(), handler);
    }

    public void handleEntry(Activity activity, b_2 handler) {
        handleIntent(activity.getIntent(), handler);
    }

    public void handleResponse(Activity activity, b_2 handler) {
        handleIntent(activity.getIntent(), handler);
    }
}
