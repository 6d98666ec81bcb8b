/*
 * Consumes every touch on the trend chart and, on each finger lift while the owner's trendData is
 * loaded, opens LargeChartActivity with the series, times, max and min prices and scale spacing
 * that AllTrendChartInfo derives from that data.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.oblalor.android.control.LargeChartActivity;
import com.oblalor.android.data.datamodel.AllTrendChartInfo;

/**
 * A tap on the small trend chart opens it full size; the chart itself takes no touches.
 */
final class TrendChartTouchListener implements View.OnTouchListener {
    final PostContentScrollView owner;

    TrendChartTouchListener(PostContentScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the lift opens the chart, so a press and a lift cause one launch; before trendData
        // arrives, taps do nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && owner.trendData != null) {
            AllTrendChartInfo info = new AllTrendChartInfo(owner.trendData, 0);
            Intent intent = new Intent(owner.activity, LargeChartActivity.class);
            intent.putExtra("data", info.getMyTrendData());
            intent.putExtra("time", info.getMyTrendTime());
            intent.putExtra("max", info.getMaxHousePrice());
            intent.putExtra("min", info.getMinHousePrice());
            intent.putExtra("scalespace", info.getScaleSpace());
            owner.activity.startActivity(intent);
        }
        // Returning true for every event keeps all touches from reaching the chart view itself.
        return true;
    }
}
