/*
 * Shares text to the com.tencent.mm client, and turns the extras of an intent returned by that
 * client into an SDK response for a caller's handler. Payment results from WXPayManager go through
 * the same path. A single instance keeps the application context from its first getInstance call.
 */
package com.oblalor.android.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tencent.mm.sdk.f.b_2;

/**
 * 处理微信回到本应用的回调界面（分享、支付结果）。微信客户端把结果放在 SDK 的键下：
 * "_wxapi_command_type"（5 为支付结果）、"_wxapi_baseresp_errcode"（0 成功，-2 取消，-4 拒绝）、
 * "_wxapi_baseresp_errstr"、支付的 "_wxapi_payresp_extdata"；SDK 的响应自己读出它们，交给 handler。
 * 本机没有微信客户端，谁都能带这些键打开回调界面：支付结果从不当作已支付交出，成功改报错误（-1）。
 */
public class WXShareManager {

    private static WXShareManager instance;

    private Context context;

    public static synchronized WXShareManager getInstance(Context context) {
        // Later calls ignore their context argument.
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
            // Any failure to start, such as no matching activity, is swallowed.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void handleIntent(Intent intent, b_2 handler) {
        // Without extras or the command-type key, the handler is never called.
        if (intent == null || intent.getExtras() == null || !intent.hasExtra("_wxapi_command_type")) {
            return;
        }
        final int type = intent.getIntExtra("_wxapi_command_type", 0);
        // The default response only reports the command type; type 5 swaps in the pay-result
        // response instead.
        com.tencent.mm.sdk.d.b_2 response = new com.tencent.mm.sdk.d.b_2() {
            @Override
            public int a() {
                return type;
            }
        };
        if (type == 5) {
            response = new com.tencent.mm.sdk.e.c_2();
        }
        // Both kinds of response load their fields from the same extras bundle.
        response.a(intent.getExtras());
        // A type 5 result whose a reads 0 after loading is changed to -1, and b is set to the
        // notice, which is also shown as a toast. The handler therefore never receives 0 for type
        // 5.
        if (type == 5 && response.a == 0) {
            response.a = -1;
            response.b = "支付结果未经微信客户端确认，订单未支付";
            Toast.makeText(context, response.b, Toast.LENGTH_LONG).show();
        }
        handler.a(response);
    }

    /**
     * The three Activity overloads all read the activity's current intent.
     */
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
