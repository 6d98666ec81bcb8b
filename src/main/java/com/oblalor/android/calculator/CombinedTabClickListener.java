/*
 * Tab click handler that moves the pager to page 2 and marks tab 2 as selected.
 */
package com.oblalor.android.calculator;

import android.view.View;

final class CombinedTabClickListener implements View.OnClickListener {
    final CalculateActivity activity;

    CombinedTabClickListener(CalculateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.viewPager.setCurrentItem(2);
        activity.selectTab(2);
    }
}
