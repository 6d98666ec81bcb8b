/*
 * Item click listener that calls showTimeDialog with mode 2 and the clicked row position. It is
 * the counterpart of PrecontractFirstItemListener, which passes mode 1.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class PrecontractSecondItemListener implements android.widget.AdapterView.OnItemClickListener {

    PrecontractSecondItemListener(PrecontractRefreshActivity precontractRefreshActivity) {
        activity = precontractRefreshActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        PrecontractRefreshActivity.showTimeDialog(activity, 2, i);
    }

    final PrecontractRefreshActivity activity;
}
