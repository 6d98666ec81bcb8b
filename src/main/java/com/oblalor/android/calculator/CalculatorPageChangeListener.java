package com.oblalor.android.calculator;

import android.support.v4.view.bl;

final class CalculatorPageChangeListener implements bl {
    final CalculateActivity activity;

    CalculatorPageChangeListener(CalculateActivity activity) {
        this.activity = activity;
    }

    public final void a(int position) {
        activity.selectTab(position);
        CalculateActivity.refreshPage(activity, position);
    }

    public final void a(int position, float positionOffset) {
    }

    public final void b(int state) {
    }
}
