/*
 * Shows search keyword history in a list. Each resume reloads the rows from
 * HistoryDatabase.loadKeywords, newest first, and either shows the empty notice or binds a fresh
 * SearchHistoryAdapter with a SearchItemClickListener. The activity is captured in
 * onActivityCreated, and onResume does nothing while it is null or finishing. clearHistory empties
 * SearchHistory and the list only when an adapter has been bound.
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

public final class SearchHistoryFragment extends AppStateGuardFragment {
    private TextView emptyNotice;
    private ListView listView;
    private View rootView;
    Activity activity;
    SearchHistoryAdapter adapter;
    private Vector records;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // The view is inflated from the application context with a null parent, so the container's
        // layout parameters are not applied to the root.
        rootView = LayoutInflater.from(ClientApplication.getAppContext()).inflate(R.layout.myinfo_history_search_content, null);
        emptyNotice = (TextView) rootView.findViewById(R.id.noSearchHistoryNotice);
        listView = (ListView) rootView.findViewById(R.id.listView);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // Kept for onResume's guard and for SearchItemClickListener, which builds its Intents from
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
        this.records = HistoryDatabase.getInstance().loadKeywords();
        // An empty result only shows the notice; any adapter bound by an earlier resume stays on
        // the list.
        if ((this.records == null) || (this.records.size() == 0)) {
            this.emptyNotice.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyNotice.setVisibility(View.GONE);
        // A new adapter is built on every resume, and SearchItemClickListener reads the tapped row
        // from this field.
        this.adapter = new SearchHistoryAdapter(this.activity, this.records);
        this.listView.setAdapter(this.adapter);
        this.listView.refreshDrawableState();
        this.listView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    public final boolean hasRecords() {
        return this.records != null && this.records.size() != 0;
    }

    public final void clearHistory() {
        // Unlike FilterHistoryFragment, this method returns before touching the database when no
        // adapter exists, so the stored keywords are kept in that case.
        if (this.adapter == null) {
            return;
        }

        if (!HistoryDatabase.getInstance().clearKeywords()) {
            return;
        }

        // The adapter and records share this empty vector, so hasRecords returns false after a
        // clear.
        this.records = new Vector(0);
        this.adapter.setContents(this.records);
        this.adapter.notifyDataSetChanged();
        this.listView.refreshDrawableState();
        this.emptyNotice.setVisibility(View.VISIBLE);
    }
}
