/*
 * Tab click handler that moves the pager to page 1 and marks tab 1 as selected.
 */
package com.oblalor.android.calculator;

import android.view.View;

final class FundTabClickListener implements View.OnClickListener {
    final CalculateActivity activity;

    FundTabClickListener(CalculateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
        activity.selectTab(1);
    }
}
