/*
 * Handles the part-time category HTTP response for JobsPartTimeActivity. It saves the body to
 * jobs_part_hot_category under the jobs_category directory, then posts message 1 or 2 to the
 * activity's handler. Either message is sent only while the isBack flag in
 * isBack_part_jobs_main_category is false, and a successful response sets that flag.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

final class PartTimeCategoryHttpCallback implements HttpCompleteListener {
    final JobsPartTimeActivity activity;

    PartTimeCategoryHttpCallback(final JobsPartTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry request) {
        if (request != null && request.state == 0
                && request.extra != null) {
            InputStream is = (InputStream) request.extra;
            // Write failures are only printed and do not change what follows.
            try {
                ByteArrayInputStream copy = StreamUtils.toByteArrayStream(is);
                if (copy.markSupported()) {
                    copy.mark(0);
                    copy.reset();
                    StreamUtils.writeToFile(copy, activity.appContext
                            .getDir("jobs_category", 0)
                            .getAbsolutePath()
                            + File.separator + "jobs_part_hot_category");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first success flips isBack from false to true and sends message 1; later
            // successes find it true and send nothing.
            boolean isBack = activity
                    .getSharedPreferences("isBack_part_jobs_main_category",
                            Context.MODE_PRIVATE).getBoolean("isBack", false);
            if (!isBack) {
                SharedPreferences localpeed = activity.getSharedPreferences(
                        "isBack_part_jobs_main_category", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = localpeed.edit();
                // !isBack is always true here, because this branch runs only when isBack is false.
                editor.putBoolean("isBack", !isBack);
                editor.commit();
                // 1: categories cached, show them
                Message msg = activity.handler.obtainMessage(
                        1, 0, 0, null);
                activity.handler.sendMessage(msg);
            }
        } else {
            // A failure is reported only while the flag is still false, so after one load has
            // succeeded, later failed loads show nothing.
            boolean isBack = activity
                    .getSharedPreferences("isBack_part_jobs_main_category",
                            Context.MODE_PRIVATE).getBoolean("isBack", false);
            if(!isBack){
                // 2: request failed, offer a retry
                Message msg = activity.handler.obtainMessage(
                        2, 0, 0, null);
                activity.handler.sendMessage(msg);
                Logger.log("", "获取帖子类别失败！");
            }
        }
    }
}
