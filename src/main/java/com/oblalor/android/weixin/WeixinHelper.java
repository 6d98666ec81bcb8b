/*
 * A lazily created singleton on the application context that checks for the com.tencent.mm package
 * and sends a plain-text share intent aimed at it.
 */
package com.oblalor.android.weixin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

/**
 * 分享网页到微信：要求装有微信客户端，由客户端完成分享。
 */
public class WeixinHelper {

    private static WeixinHelper instance;

    private final Context context;

    private WeixinHelper(Context context) {
        // Keeps the application context, and the first caller's context is the one kept.
        this.context = context.getApplicationContext();
    }

    public static synchronized WeixinHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinHelper(context);
        }
        return instance;
    }

    public boolean isWeixinInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isApiSupported() {
        return isWeixinInstalled();
    }

    /**
     * 把标题、描述和链接交给微信客户端（系统分享，目标为微信）。
     */
    public void share(String title, String description, Bitmap thumbnail, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.tencent.mm");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the description, one space, then the url; for example "Two rooms" and "u"
        // give "Two rooms u".
        intent.putExtra(Intent.EXTRA_TEXT, description + " " + url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity in that package takes text/plain sends, nothing starts and no exception
        // is thrown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
