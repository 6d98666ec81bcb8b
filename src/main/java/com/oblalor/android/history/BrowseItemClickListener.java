/*
 * Opens the tapped browse-history post: the post is taken from HistoryActivity.browseRecords by
 * list position, reported to the tracker, and stored in AppDataHelper's cache under a fresh
 * timestamp key, and that key is passed to the detail activity.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;

final class BrowseItemClickListener implements AdapterView.OnItemClickListener {
    final BrowseHistoryFragment fragment;

    BrowseItemClickListener(BrowseHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if ((HistoryActivity.browseRecords == null) || (HistoryActivity.browseRecords.size() <= 0)) {
            return;
        }

        // Position indexes browseRecords directly; this holds because the adapter was filled from
        // this same list.
        PostData2 pd = (PostData2) HistoryActivity.browseRecords.get(position);
        if (pd == null) {
            return;
        }


        String sid = pd.getUniqueId();
        ClientApplication.getTracker().track(60, sid);

        Intent intent;
        // Category ids 2 and 3 open JobsPostContentActivity; every other category opens
        // PostContentActivity.
        if (pd.getCategoryId() != 2 && pd.getCategoryId() != 3) {
            intent = new Intent(fragment.activity, PostContentActivity.class);
        } else {
            intent = new Intent(fragment.activity, JobsPostContentActivity.class);
        }

        String idx = AppDataHelper.nextTimestamp();
        AppDataHelper.putCache(idx, pd);

        // 通过键传递帖子数据
        intent.putExtra("extra_post", idx);
        intent.putExtra("extra_from", 21);

        fragment.startActivity(intent);

    }

}
