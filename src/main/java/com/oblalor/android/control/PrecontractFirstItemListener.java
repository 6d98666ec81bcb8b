/*
 * Item click listener that calls showTimeDialog with mode 1 and the clicked row position. The
 * clicked view and the row id are not used.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class PrecontractFirstItemListener implements android.widget.AdapterView.OnItemClickListener {

    PrecontractFirstItemListener(PrecontractRefreshActivity precontractRefreshActivity) {
        activity = precontractRefreshActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        PrecontractRefreshActivity.showTimeDialog(activity, 1, i);
    }

    final PrecontractRefreshActivity activity;
}
