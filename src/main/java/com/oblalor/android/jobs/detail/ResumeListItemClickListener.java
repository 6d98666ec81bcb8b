/*
 * Opens a resume's detail screen when a row in ResumeListFragment's list is tapped. The row's
 * JobOption fields go into the intent as extras. A PostData2 built from them is cached in DataCore
 * under a fresh timestamp key, which is sent as key2. The activity, not the fragment, starts the
 * screen with request code 900, so the result goes to MyWantedJob.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;

final class ResumeListItemClickListener implements AdapterView.OnItemClickListener {
    final ResumeListFragment fragment;

    ResumeListItemClickListener(ResumeListFragment resumeListFragment) {
        this.fragment = resumeListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        int i2 = i;
        // Skip the header row and shift to the adapter's position
        if (this.fragment.resumeListView.getHeaderViewsCount() > 0) {
            // Position 0 is the header view itself, so taps on it are ignored. For example, the
            // first resume row arrives as 1 and maps to adapter item 0.
            if (i2 <= 0) {
                return;
            }
            i2--;
        }
        JobOption jobOption = (JobOption) this.fragment.adapter.getItem(i2);
        if (jobOption != null) {
            Intent intent = new Intent(this.fragment.activity, MemberCenterPostContentActivity.class);
            intent.putExtra("cityId", jobOption.cityId);
            intent.putExtra("categoryId", jobOption.categoryId);
            intent.putExtra("majorCategoryId", jobOption.majorCategoryId);
            intent.putExtra("postId", jobOption.postId);
            intent.putExtra("puid", jobOption.puid);
            intent.putExtra("userId_post", ResumeListFragment.userId);
            intent.putExtra("fromResume", true);
            intent.putExtra("resumeStatus", jobOption.resumeStatus);
            String nextKey = DataCore.nextTimestamp();
            // postId and userId are parsed with default 0, but puid with default -1. The empty
            // string and false are passed as given.
            DataCore.putCache(nextKey, new PostData2(jobOption.cityId, jobOption.categoryId, jobOption.majorCategoryId,
                    ImageUrlUtils.parseIntOrDefault(jobOption.postId, 0), ImageUrlUtils.parseIntOrDefault(ResumeListFragment.userId, 0), jobOption.createTime,
                    jobOption.title, jobOption.resumeStatus, "", false, ImageUrlUtils.parseIntOrDefault(jobOption.puid, -1)));
            intent.putExtra("key2", nextKey);
            this.fragment.activity.startActivityForResult(intent, 900);
        }
    }
}
