/*
 * Completion handler for the all-categories request. On success it copies the response stream into
 * the jobs_full_category file in the app's jobs_category directory, sets the isBack flag in the
 * isBack_jobs_all_category preferences and asks the fragment to show the loaded categories. On
 * failure it hides the progress view and shows a toast.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Handles the all-categories download for the parent fragment: caches the body to a file, then
 * shows the categories read back through JobsCache.
 */
final class AllCategoryHttpCallback extends HttpResponseHandler {
    final JobsAllCategoryFragment fragment;

    AllCategoryHttpCallback(final JobsAllCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        // Skipped once the host activity is gone or finishing, so no views, files or preferences
        // are touched for a closed screen.
        if (fragment.activity == null || fragment.activity.isFinishing()) {
            return;
        }
        if (request != null && request.state == 0 && request.extra != null) {
            InputStream is = (InputStream) request.extra;
            try {
                // The stream is buffered in memory before writing; a read or write failure is only
                // logged, and the flag and display steps still run.
                ByteArrayInputStream copy = StreamUtils.toByteArrayStream(is);
                StreamUtils.writeToFile(copy, fragment.activity.getDir("jobs_category", 0).getAbsolutePath()
                        + File.separator + "jobs_full_category");
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor editor = fragment.activity.getSharedPreferences("isBack_jobs_all_category", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isBack", true);
            editor.commit();
            // Runs after the file is written, so the display step reads the newly saved data.
            JobsAllCategoryFragment.showLoadedCategories(fragment);
        } else {
            fragment.progressLayout.setVisibility(View.GONE);
            fragment.activity.toast("抱歉，获取全部职位失败！");
        }
    }
}
