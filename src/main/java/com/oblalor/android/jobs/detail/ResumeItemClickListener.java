/*
 * Opens a tapped downloaded-resume item in JobsPostContentActivity. The PostData2 is not put into
 * the Intent. It is stored in DataCore's cache under a fresh timestamp key, and only that key
 * travels as extra_post, along with isCompany set to true.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;

final class ResumeItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadedResumeFragment fragment;

    ResumeItemClickListener(DownloadedResumeFragment activity) {
        fragment = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(fragment.activity, JobsPostContentActivity.class);
        PostData2 post = (PostData2) fragment.adapter.getItems().get(i);
        // Items are cast to PostData2, and a null item makes the tap do nothing.
        if (post != null) {
            if (post.getFields() != null)
                post.getFields().put("CategoryId", "8");
            String s = DataCore.nextTimestamp();
            DataCore.putCache(s, post);
            intent.putExtra("extra_post", s);
            intent.putExtra("isCompany", true);
            fragment.startActivity(intent);
        }
    }
}
