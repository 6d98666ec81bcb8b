/*
 * Adds a map tab to the category post list: two title buttons switch between the map panel and the
 * normal list panel, and an indicator slides under the active button. The map is a GJMapActivity
 * hosted by a LocalActivityManager. That manager is created in parseIntent and receives resume,
 * pause, stop and destroy from this activity's own lifecycle. The map child starts only on the
 * first map click, and list data and filters load only when the list tab is shown while listLoaded
 * is false.
 */
package com.oblalor.android.control;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;

/**
 * Activity for displaying house map view
 */
public class HouseMapActivity extends CategoryPostListActivity {

    private GJMapActivity mapActivity;
    private LocalActivityManager localActivityManager;

    private LinearLayout mapPanel;
    private View tabIndicator;
    private int indicatorX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initPending is cleared before super.onCreate so the base class sees the new value during
        // creation.
        initPending = false;
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {

        }
    }

    @Override
    protected final boolean parseIntent() {
        // onResume and onPause call the manager without a null check, so it must exist by then;
        // dispatchCreate with null passes no saved state.
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(null);
        return super.parseIntent();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        mapPanel = (LinearLayout) findViewById(R.id.mapview_panel);
        tabIndicator = findViewById(R.id.tab_indicator);
    }

    @Override
    protected final void initTitle() {
        super.initTitle();
        centerTextContainer.setVisibility(View.GONE);
        center2BtnContainer.setVisibility(View.VISIBLE);

        // The indicator stays hidden until animateIndicator first places it; HouseMapClickTask is
        // posted to the container's queue, so it runs after the current work on the UI thread.
        tabIndicator.setVisibility(View.INVISIBLE);
        center2BtnContainer.post(new HouseMapClickTask(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.center_btn1) {
            GJApplication.getAnalyticsTracker().trackEvent(573);
            centerBtn1.setTextColor(0xffffffff);
            centerBtn2.setTextColor(0xffc8e5b5);
            rightImageBtn1.setVisibility(View.GONE);
            rightImageBtn2.setVisibility(View.GONE);
            mapPanel.setVisibility(View.VISIBLE);
            findViewById(R.id.normal_panel).setVisibility(View.GONE);
            animateIndicator(v);

            // The child activity starts once; its window's decor view is added to the panel, then
            // it is linked to this activity and moved to latLng.
            if (mapActivity == null) {
                final Intent intent = new Intent(this, GJMapActivity.class);
                Window window = localActivityManager.startActivity("MapActivity", intent);
                View view = window.getDecorView();
                mapPanel.addView(view);

                mapActivity = (GJMapActivity) localActivityManager.getActivity("MapActivity");
                mapActivity.setGjActivity(this);
                mapActivity.moveToPosition(latLng);
            }
        } else if (id == R.id.center_btn2) {
            GJApplication.getAnalyticsTracker().trackEvent(574);
            centerBtn1.setTextColor(0xffc8e5b5);
            centerBtn2.setTextColor(0xffffffff);
            mapPanel.setVisibility(View.GONE);
            rightImageBtn1.setVisibility(View.VISIBLE);
            rightImageBtn2.setVisibility(View.VISIBLE);
            findViewById(R.id.normal_panel).setVisibility(View.VISIBLE);
            animateIndicator(v);

            // List data and filters load on the first switch to the list while listLoaded is
            // false.
            if (!listLoaded) { // 初始化列表数据
                reloadData(true);
                loadFilters();
            }
        }

        // Every click, including both tab buttons, also goes to the base handler.
        super.onClick(v);
    }

    private void animateIndicator(View view) {
        tabIndicator.setVisibility(View.VISIBLE);
        int[] viewPosition = new int[2];
        view.getLocationOnScreen(viewPosition);
        // The indicator's target x centers it under the button, relative to the container. For
        // example, a button at screen x 300 and 200 px wide, an indicator 40 px wide and a
        // container at x 100 give 300 + 100 - 20 - 100 = 280.
        viewPosition[0] = viewPosition[0] + view.getWidth() / 2 - tabIndicator.getWidth() / 2;
        // 相对于center2BtnContainer的位置
        int[] containerPosition = new int[2];
        center2BtnContainer.getLocationOnScreen(containerPosition);
        viewPosition[0] -= containerPosition[0];

        // The animation starts from the previous x, or from the target on the first run, so
        // nothing slides then; fillAfter keeps the indicator at the end point, and indicatorX
        // remembers it for the next move.
        final TranslateAnimation anim = new TranslateAnimation(indicatorX == -1 ? viewPosition[0] : indicatorX, viewPosition[0], 0, 0);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setDuration(200);

        tabIndicator.startAnimation(anim);
        indicatorX = viewPosition[0];
    }

    @Override
    protected void onResume() {
        // The hosted map is resumed before this activity's own resume.
        localActivityManager.dispatchResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        localActivityManager.dispatchPause(isFinishing());
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stop and destroy guard against a null manager, which can happen if parseIntent never
        // ran.
        if (localActivityManager != null) {
            localActivityManager.dispatchStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (localActivityManager != null) {
            localActivityManager.dispatchDestroy(isFinishing());
        }
        super.onDestroy();
    }
}
