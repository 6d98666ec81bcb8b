/*
 * Returns this application's package name, label and version fields, taken from
 * FloatingDialog.mApplication; each getter falls back to "" or 0 when that is not set.
 */
package com.oblalor.gatsdk.collector;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.oblalor.gatsdk.bugUI.FloatingDialog;

/**
 * 本应用的包名、名称与版本（FloatingDialog.mApplication）。
 */
public class PackageCollector {

    private static PackageInfo info() {
        Application app = FloatingDialog.mApplication;
        try {
            // With a null application this call throws, and the catch turns that, like a missing
            // package, into null.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPkgName() {
        Application app = FloatingDialog.mApplication;
        return app == null ? "" : app.getPackageName();
    }

    public static String getAppLabel() {
        Application app = FloatingDialog.mApplication;
        // loadLabel gives a CharSequence, which is turned into a String.
        return app == null ? "" : String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    public static String getVN() {
        PackageInfo info = info();
        return info == null ? "" : info.versionName;
    }

    public static int getVC() {
        PackageInfo info = info();
        return info == null ? 0 : info.versionCode;
    }
}
