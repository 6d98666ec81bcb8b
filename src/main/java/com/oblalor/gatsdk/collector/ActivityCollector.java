/*
 * Tracks the activities of the application in FloatingDialog.mApplication: which one is resumed,
 * which class names were created and how many, when tracking began, and a PNG capture of the
 * resumed window. Each getter calls track() first, which registers lifecycle callbacks once. While
 * mApplication is null nothing is registered, and the getters return empty or zero values. The
 * callbacks fill the static fields, and the list and counter are guarded by the class lock.
 */
package com.oblalor.gatsdk.collector;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.oblalor.gatsdk.bugUI.FloatingDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 记录界面的打开经过：当前界面、打开过的界面、打开次数与启动时间。第一次取数据时开始跟踪
 * （FloatingDialog.mApplication 的界面）。
 */
public class ActivityCollector {

    /**
     * Set once the callbacks are registered, so repeated getter calls never register a second set.
     */
    private static boolean registered;

    /**
     * Last resumed activity; it is cleared only when that same activity is destroyed, so pausing
     * or stopping it keeps it current.
     */
    private static Activity current;

    /**
     * Class names in creation order, with duplicates kept; only activities created after
     * registration appear here.
     */
    private static final ArrayList<String> history = new ArrayList<String>();

    private static int openNum;

    private static long startupTime;

    private static synchronized void track() {
        Application app = FloatingDialog.mApplication;
        if (registered || app == null) {
            return;
        }
        registered = true;
        // Time of registration, which is the first getter call with an application set, not the
        // start of the process.
        startupTime = System.currentTimeMillis();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                synchronized (ActivityCollector.class) {
                    openNum++;
                    history.add(activity.getClass().getName());
                }
            }

            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (current == activity) {
                    current = null;
                }
            }
        });
    }

    public static String getCurActivity() {
        track();
        // Read once into a local so the null check and the name lookup see the same activity.
        Activity activity = current;
        return activity == null ? "" : activity.getClass().getName();
    }

    public static String getCurPage() {
        return getCurActivity();
    }

    public static synchronized int getOpenNum() {
        track();
        return openNum;
    }

    public static synchronized String getPageHistory() {
        track();
        StringBuilder sb = new StringBuilder();
        for (String page : history) {
            if (sb.length() > 0) {
                sb.append("->");
            }
            sb.append(page);
        }
        return sb.toString();
    }

    public static long getStartupTime() {
        track();
        return startupTime;
    }

    /**
     * 当前界面的截图（PNG），没有界面时为空数组。
     */
    public static byte[] getScreenshot() {
        track();
        Activity activity = current;
        if (activity == null) {
            return new byte[0];
        }
        View view = activity.getWindow().getDecorView();
        // A view not yet laid out has zero size, which createBitmap rejects, hence the empty
        // array.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return new byte[0];
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
