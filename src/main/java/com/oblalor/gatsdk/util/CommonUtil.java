/*
 * Small helpers: the running API level, a permission check, and loading an image from assets.
 */
package com.oblalor.gatsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.InputStream;

public class CommonUtil {

    public static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission grants when either the calling process or this app holds
        // the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * assets 里的图片，读不到时为 null。
     */
    public static Drawable getAssertDrawable(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return new BitmapDrawable(context.getResources(), in);
            } finally {
                // The stream is closed after BitmapDrawable has decoded it; a missing asset or a
                // failed decode returns null.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
