/*
 * Opens the detail screen for a tapped post in DeliverFragment's list. The fragment's type picks
 * which event tag goes to a_2.a, and type 1 also logs statistics event 460.
 * GJApplication.featureEnabled then picks either the HTML5 detail activity or the plain one. Both
 * hand the post over by caching it in DataCore under a fresh timestamp key and passing only that
 * key as an extra. A post whose errorStatus field parses to anything other than 0 is not opened;
 * an expired-post toast is shown instead.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.control.JobsPostContentHTML5Activity;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.umeng.a.a_2;

final class JobPostItemClickListener implements AdapterView.OnItemClickListener {
    final DeliverFragment fragment;

    JobPostItemClickListener(DeliverFragment deliverFragment) {
        this.fragment = deliverFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Post type 1 lists the collected posts, otherwise the submitted ones
        if (this.fragment.type == 1) {
            if (GJApplication.featureEnabled) {
                a_2.a(this.fragment.wantedJob, "MyInformation_InterestingPosts");
            }
            ClientApplication.getStatistics().logEvent(460);
        } else if (GJApplication.featureEnabled) {
            a_2.a(this.fragment.wantedJob, "MyInformation_SubmitedPosts");
        }
        // The same flag that gates a_2.a also selects the screen: JobsPostContentHTML5Activity
        // with extra "key", or, in the else branch, JobsPostContentActivity with extra
        // "extra_post".
        if (GJApplication.featureEnabled) {
            Intent intent = new Intent(this.fragment.wantedJob, JobsPostContentHTML5Activity.class);
            // position indexes the adapter data directly, with no header offset as in
            // ResumeListItemClickListener.
            PostData2 post = (PostData2) this.fragment.adapter.getItems().get(position);
            if (post != null) {
                // errorStatus is parsed with a default of 0. Any value that parses to nonzero,
                // such as "1", shows the toast instead of opening the post.
                if (ImageUrlUtils.parseIntOrDefault(post.getField("errorStatus"), 0) == 0) {
                    String nextKey = DataCore.nextTimestamp();
                    DataCore.putCache(nextKey, post);
                    intent.putExtra("key", nextKey);
                    // Request code 1 sends the result back to DeliverFragment.
                    this.fragment.startActivityForResult(intent, 1);
                } else {
                    this.fragment.wantedJob.toast("该帖子已过期");
                }
            }
        } else {
            Intent intent = new Intent(this.fragment.wantedJob, JobsPostContentActivity.class);
            PostData2 post = (PostData2) this.fragment.adapter.getItems().get(position);
            if (post != null) {
                if (ImageUrlUtils.parseIntOrDefault(post.getField("errorStatus"), 0) == 0) {
                    String nextKey2 = DataCore.nextTimestamp();
                    DataCore.putCache(nextKey2, post);
                    intent.putExtra("extra_post", nextKey2);
                    this.fragment.startActivityForResult(intent, 1);
                } else {
                    this.fragment.wantedJob.toast("该帖子已过期");
                }
            }
        }
    }
}
