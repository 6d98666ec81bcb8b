/*
 * Adds a crash handler to application start-up. onCreate saves the previous default handler and
 * installs this object in its place. An uncaught exception on any thread then sends two userTraces
 * reports through the analytics tracker and sets a crash flag in shared preferences. After that,
 * the exception is passed on to the earlier handler.
 */
package com.oblalor.android;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.oblalor.android.analytics.AnalyticsTracker;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.util.CityHelper;

import java.util.Stack;

public class ClientApplication extends GJApplication implements Thread.UncaughtExceptionHandler {

    /**
     * Printed at the end of each crash report, with its ", " separators turned into " ->".
     */
    public static Stack activityStack = new Stack();
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    private static boolean debugEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        GJApplication.appCreated = true;
        GJActivity.customDialogLayoutResID = R.layout.dialog_custom;
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public synchronized void uncaughtException(Thread thread, Throwable ex) {
        String cityId = "1";
        getAnalyticsTracker().send(cityId + "," + CityHelper.getCurrent(), "userTraces", AnalyticsTracker.clientLogUrl);
        // commit writes before it returns, so the flag is stored before control passes to the
        // previous handler.
        getSharedPreferences("life-generic", Context.MODE_PRIVATE).edit().putBoolean("launch_count_increased_when_crash", true).commit();
        // Newlines in the stack trace become a literal \n, and commas and pipes become spaces, so
        // the trace stays a single field of the comma-separated line.
        String log = versionId + "," + Build.VERSION.RELEASE + "," + Build.MODEL
                + "," + Log.getStackTraceString(ex).replace("\n", "\\n").replace(",", " ").replace("|", " ") + activityStack.toString().replace(",", " ->");
        log = "999997," + CityHelper.getCurrent() + "," + log;
        getAnalyticsTracker().send(log, "userTraces", AnalyticsTracker.clientLogUrl);
        // When there is no previous handler, the exception goes no further than this method.
        if (defaultExceptionHandler != null)
            defaultExceptionHandler.uncaughtException(thread, ex);
    }

}
