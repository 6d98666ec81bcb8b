/*
 * Empties the list of chosen refresh time slots when clicked, tells its adapter, resizes the grid
 * for the empty list and hides the section that holds it.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.AnimUtils;

final class PrecontractClearClickListener implements View.OnClickListener {
    final PrecontractRefreshActivity activity;

    PrecontractClearClickListener(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.noRefreshList.removeAllElements();
        activity.noRefreshAdapter.notifyDataSetChanged();
        // Uses the same grid arguments, 2 and 10 dp, as the other handlers that resize this grid.
        AnimUtils.adjustGridHeight(activity.noRefreshGridView, 2, Analytics.dipToPx(10.0f));
        activity.noRefreshLayout.setVisibility(View.GONE);
    }
}
