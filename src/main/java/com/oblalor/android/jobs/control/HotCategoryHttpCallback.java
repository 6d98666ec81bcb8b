/*
 * Receives the hot-category HTTP response for JobsHotCategoryFragment and writes the body to
 * jobs_hot_category in the app's jobs_category directory. It then rebinds the fragment from
 * JobsCache. A failed request or write hides the progress view and shows a retry dialog wired to
 * HotCategoryRetryListener. Results that arrive once the activity is finishing are dropped.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.oblalor.android.jobs.JobsCache;
import com.oblalor.android.jobs.category.HotCategory;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class HotCategoryHttpCallback extends HttpResponseHandler {
    final JobsHotCategoryFragment parent;

    HotCategoryHttpCallback(final JobsHotCategoryFragment parent) {
        this.parent = parent;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry request) {
        super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        // The fragment's activity is finishing, so no views or dialogs are touched.
        if (parent.activity.isFinishing()) {
            return;
        }
        if (request != null && request.state == 0 && request.extra != null) {
            InputStream is = (InputStream) request.extra;
            // A failed cache write goes to the retry dialog and leaves the flag below unset.
            try {
                // The body is buffered in memory first, so it is written to disk from a resettable
                // byte stream.
                ByteArrayInputStream copy = StreamUtils.toByteArrayStream(is);
                if (copy.markSupported()) {
                    copy.mark(0);
                    copy.reset();
                    if (!StreamUtils.writeToFile(copy, parent.activity.getDir("jobs_category", 0).getAbsolutePath()
                            + File.separator + "jobs_hot_category")) {
                        throw new IOException("jobs_hot_category not written");
                    }
                }
            } catch (Exception e) {
                parent.progressLayout.setVisibility(View.GONE);
                parent.activity.showConfirmDialog("抱歉，获取数据失败，是否重试？", new HotCategoryRetryListener(this));
                return;
            }
            // The cached data is then loaded back through JobsCache instead of being parsed from
            // this response.
            SharedPreferences.Editor editor = parent.activity.getSharedPreferences("isBack_jobs_main_category", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isBack", true);
            editor.commit();
            HotCategory hotCategory = JobsCache.getHotCategory(parent.activity);
            // A null cache result leaves the progress view showing, and no dialog appears.
            if (hotCategory != null) {
                JobsHotCategoryFragment.bindHotCategories(parent, hotCategory);
                parent.progressLayout.setVisibility(View.GONE);
                parent.contentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            parent.progressLayout.setVisibility(View.GONE);
            parent.activity.showConfirmDialog("抱歉，获取数据失败，是否重试？", new HotCategoryRetryListener(this));
        }
    }
}
