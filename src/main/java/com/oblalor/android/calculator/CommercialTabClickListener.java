/*
 * Tab click handler that moves the pager to page 0 and marks tab 0 as selected.
 */
package com.oblalor.android.calculator;

import android.view.View;

final class CommercialTabClickListener implements View.OnClickListener {
    final CalculateActivity activity;

    CommercialTabClickListener(CalculateActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.viewPager.setCurrentItem(0);
        activity.selectTab(0);
    }
}
