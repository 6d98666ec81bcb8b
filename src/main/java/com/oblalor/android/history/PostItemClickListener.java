/*
 * Opens the post behind a tapped call history row. When GJApplication.crashReportingEnabled is
 * set, the post is cached and an activity is started by the jobs HTML5 content action. Otherwise
 * event 207 is tracked and the fragment's cachedRecords is rebuilt from all records. The post then
 * opens in JobsPostContentActivity for categories 2 and 3, or in PostContentActivity with request
 * code 2 for any other category. Posts reach the new activity through AppDataHelper's cache under
 * a key from nextTimestamp, never inside the Intent.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;

import java.util.Vector;

final class PostItemClickListener implements AdapterView.OnItemClickListener {
    PostItemClickListener(CallHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int position, long id) {
        // The adapter item and fragment.records are both indexed by the same position, so the
        // adapter must show records in the same order.
        CallRecord callRecord = (CallRecord) fragment.adapter.getItem(position);
        if (callRecord != null) {
            if (GJApplication.crashReportingEnabled) {
                Intent localIntent1 = new Intent("com.oblalor.android.jobs.control.ACTION_JOBS_CONTENT_HTML5_ACTIVITY");
                // In this branch the post is read from records rather than from the adapter item.
                CallRecord callRecord1 = (CallRecord) fragment.records.get(position);
                if (callRecord1 != null) {
                    PostData2 localPostData2 = callRecord1.record;
                    if (localPostData2 != null) {
                        String key = AppDataHelper.nextTimestamp();
                        AppDataHelper.putCache(key, localPostData2);
                        localIntent1.putExtra("key", key);
                        fragment.startActivity(localIntent1);
                    }
                }
            } else {
                ClientApplication.getEventTracker().trackEvent(207);
                if (fragment.records != null) {
                    fragment.records.trimToSize();
                    // cachedRecords is refilled in the same order as records, so the position used
                    // below picks the same post.
                    if (fragment.cachedRecords == null) {
                        fragment.cachedRecords = new Vector<PostData2>(0);
                    } else {
                        fragment.cachedRecords.clear();
                    }

                    // Every element of records must be a CallRecord for this loop's cast.
                    for (CallRecord callRecord1 : (Vector<CallRecord>) fragment.records) {
                        fragment.cachedRecords.add(callRecord1.record);
                    }
                }
                // Categories 2 and 3 pass the row's own post, while the other categories pass the
                // cachedRecords entry at that position.
                if (callRecord.record.getCategoryId() == 2 || callRecord.record.getCategoryId() == 3) {
                    Intent intent = new Intent(fragment.activity, JobsPostContentActivity.class);
                    String key = AppDataHelper.nextTimestamp();
                    AppDataHelper.putCache(key, callRecord.record);
                    intent.putExtra("extra_post", key);
                    fragment.startActivity(intent);
                } else {
                    Intent intent = new Intent(fragment.activity, PostContentActivity.class);
                    String key = AppDataHelper.nextTimestamp();
                    AppDataHelper.putCache(key, fragment.cachedRecords.get(position));
                    intent.putExtra("extra_post", key);
                    intent.putExtra("extra_from", 22);
                    fragment.startActivityForResult(intent, 2);
                }
            }
        }
    }

    final CallHistoryFragment fragment;
}
