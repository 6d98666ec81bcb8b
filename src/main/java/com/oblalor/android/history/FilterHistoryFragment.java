/*
 * Shows saved filter history in a list. Each resume reloads all rows through
 * HistoryDatabase.loadFilters, newest first. It then either shows the empty notice or binds a
 * fresh HistoryFilterAdapter with a FilterItemClickListener. The activity is captured in
 * onActivityCreated, and onResume does nothing while it is null or finishing. clearHistory deletes
 * the stored filters and the snapshot directory, then empties the adapter in place, and hasRecords
 * reflects whatever list the last resume or clear left in records.
 */
package com.oblalor.android.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;

import java.util.Vector;

public final class FilterHistoryFragment extends AppStateGuardFragment {
    private TextView emptyNotice;
    private ListView listView;
    private View rootView;
    Activity activity;
    HistoryFilterAdapter adapter;
    private Vector records;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // The view is inflated from the application context with a null parent, so layout
        // parameters from the container are not applied to the root.
        rootView = LayoutInflater.from(ClientApplication.getAppContext()).inflate(R.layout.myinfo_history_filter_content, null);
        emptyNotice = (TextView) rootView.findViewById(R.id.noFilterHistoryNotice);
        listView = (ListView) rootView.findViewById(R.id.listView);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // Kept for onResume's guard and for FilterItemClickListener, which builds its Intent from
        // this activity.
        this.activity = getActivity();
        if (this.activity != null && this.activity.isFinishing()) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        HistoryDatabase database = HistoryDatabase.getInstance();
        ClientApplication.getAppContext();
        this.records = database.loadFilters();
        // An empty result only shows the notice; any adapter bound by an earlier resume stays on
        // the list.
        if ((this.records == null) || (this.records.size() == 0)) {
            this.emptyNotice.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyNotice.setVisibility(View.GONE);
        // A new adapter is built on every resume instead of updating the old one, and
        // FilterItemClickListener reads the tapped row from this field.
        this.adapter = new HistoryFilterAdapter(this.activity, this.records);
        this.listView.setAdapter(this.adapter);
        this.listView.refreshDrawableState();
        this.listView.setOnItemClickListener(new FilterItemClickListener(this));
    }

    public final boolean hasRecords() {
        return this.records != null && this.records.size() != 0;
    }

    /**
     * The database call removes both the FilterHistory rows and the history snapshot directory;
     * the on-screen list is reset only if an adapter has been bound.
     */
    public final void clearHistory() {
        if (HistoryDatabase.getInstance().clearFilters(ClientApplication.getAppContext())) {
            Vector localVector = new Vector();
            if (this.adapter != null) {
                this.adapter.setContents(localVector);
                this.adapter.notifyDataSetChanged();
                this.listView.refreshDrawableState();
                this.emptyNotice.setVisibility(View.VISIBLE);
                this.records = localVector;
            }
        }
    }
}
