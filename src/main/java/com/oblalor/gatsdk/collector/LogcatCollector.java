/*
 * Runs the logcat command and returns its output as a string.
 */
package com.oblalor.gatsdk.collector;

import com.oblalor.android.lib.util.StreamUtils;

/**
 * 本进程最近的日志（logcat -d 的最后 300 行）；拿不到时为空串。
 */
public class LogcatCollector {

    public static String getLogcat() {
        java.lang.Process process = null;
        try {
            // -d dumps the buffer and exits instead of streaming; -t 300 keeps the last 300 lines.
            process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-t", "300"});
            String text = StreamUtils.readString(process.getInputStream());
            return text == null ? "" : text;
        } catch (Exception e) {
            return "";
        } finally {
            // The streams are closed and the child destroyed whether reading succeeded or not;
            // close errors are ignored so destroy still runs.
            if (process != null) {
                try {
                    process.getInputStream().close();
                    process.getErrorStream().close();
                    process.getOutputStream().close();
                } catch (Exception ignored) {
                }
                process.destroy();
            }
        }
    }
}
