/*
 * Lists the running app processes that ActivityManager reports for FloatingDialog.mApplication,
 * one line per process.
 */
package com.oblalor.gatsdk.collector;

import android.app.ActivityManager;
import android.content.Context;

import com.oblalor.gatsdk.bugUI.FloatingDialog;

import java.util.List;

/**
 * 正在运行的进程：每行 "pid 进程名 重要度"。
 */
public class ProcessCollector {

    public static String getAllProcessInfo() {
        // Without an application there is no context to ask, so the result is empty.
        if (FloatingDialog.mApplication == null) {
            return "";
        }
        ActivityManager manager = (ActivityManager) FloatingDialog.mApplication
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        StringBuilder sb = new StringBuilder();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Example line: "1234 some.process 100\n"; a null process list gives the empty
                // string.
                sb.append(process.pid).append(' ').append(process.processName).append(' ')
                        .append(process.importance).append('\n');
            }
        }
        return sb.toString();
    }
}
