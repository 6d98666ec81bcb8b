/*
 * Shows the browse history held in HistoryActivity.browseRecords as a post list, reloading it from
 * storage on each resume and showing an empty notice when nothing is stored. Taps go to
 * BrowseItemClickListener, which reads the same static list by position. clearRecords deletes the
 * storage directory, then drops the list and empties the adapter.
 */
package com.oblalor.android.history;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.lib.util.FileUtils;
import com.oblalor.android.ui.PostListAdapter;

import java.io.File;

public final class BrowseHistoryFragment extends AppStateGuardFragment {

    private View rootView;

    private TextView emptyNotice;
    private ListView listView;
    private PostListAdapter adapter;

    /**
     * Set in onActivityCreated; onResume does nothing while it is null or finishing.
     */
    Activity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the fragment framework adds
        // the returned root to the container.
        this.rootView = LayoutInflater.from(ClientApplication.getInstance()).inflate(R.layout.myinfo_history_browse_content, null);

        emptyNotice = (TextView) rootView.findViewById(R.id.noReadHistoryNotice);
        listView = (ListView) rootView.findViewById(R.id.listView);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The static list is replaced on each resume, so records added or cleared elsewhere show
        // up.
        HistoryActivity.browseRecords = HistoryActivity.loadBrowseHistory();

        if (HistoryActivity.browseRecords == null || HistoryActivity.browseRecords.size() == 0) {
            emptyNotice.setVisibility(View.VISIBLE);
        } else {
            emptyNotice.setVisibility(View.GONE);

            this.listView.setDivider(activity.getResources().getDrawable(R.color.transparent));
            this.listView.setDividerHeight(0);

            // A new adapter is built on every non-empty resume, filled from the same static list
            // that the click listener indexes by position.
            this.adapter = new PostListAdapter(activity);
            this.adapter.setItems(HistoryActivity.browseRecords);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(new BrowseItemClickListener(this));
        }
    }

    /**
     * Static so HistoryActivity can ask without a fragment instance; true only when the shared
     * list is non-null and has at least one entry.
     */
    public static boolean hasRecords() {
        if (HistoryActivity.browseRecords == null || HistoryActivity.browseRecords.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public final void clearRecords() {
        // Removes the whole private browsehistory directory that loadBrowseHistory reads; on any
        // exception the delete is tried once more if the directory still exists.
        String path = ClientApplication.getInstance().getDir("browsehistory", Context.MODE_PRIVATE).getAbsolutePath();
        File f = null;
        try {
            f = new File(path);
            if (f.exists()) {
                FileUtils.deleteFile(f);
            }
        } catch (Exception e) {
            if (f != null && f.exists()) {
                FileUtils.deleteFile(f);
            }
        }

        HistoryActivity.browseRecords = null;

        // The adapter exists only after a non-empty resume; without it only the stored files and
        // the static list are cleared.
        if (adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            listView.refreshDrawableState();

            if (HistoryActivity.browseRecords == null || HistoryActivity.browseRecords.size() == 0) {
                emptyNotice.setVisibility(View.VISIBLE);
            } else {
                emptyNotice.setVisibility(View.GONE);
            }
        }
    }

}
